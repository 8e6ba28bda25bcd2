#!/usr/bin/env bash
# Build step that pom.xml runs before compiling: unpacks the AARs that Maven copied to target/,
# puts their classes on the class path and runs Debian's aapt to make R and target/resources.ap_.
set -euo pipefail
t=target
res=(-S src/main/res)
packages=()
unpack() { # AAR, folder its classes go to
    local d=$t/aar/$(basename "$1" .aar)
    rm -rf "$d" && unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    # androidx resources clash with support 28's; their R classes still come through packages.
    case "$(basename "$1")" in androidx.*) ;; *) [ -d "$d/res" ] && res+=(-S "$d/res") ;; esac
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
}
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
for aar in $t/aars/*.aar; do unpack "$aar" $t/classes; done
for aar in $t/test-aars/*.aar; do unpack "$aar" $t/test-classes; done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
