#!/bin/bash
# Build step run by pom.xml (antrun): unzips the AARs that Maven copied to target/aars, puts their
# classes on the main (or test) class path, and has Debian's aapt make R.java for the app and every
# AAR package, and target/resources.ap_ for Robolectric.
# Usage: build/aapt.sh TARGET_DIR FRAMEWORK_RES_APK
set -e
target=$1
framework=$2
res=()
pkgs=()
unpack() { # unpack AAR CLASSES_DIR
    local dir="$target/aar/$(basename "$1" .aar)-$(echo "$1" | md5sum | cut -c1-8)"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            # unzip answers 11 for a jar that holds nothing but META-INF
            [ -f "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }
        done
        touch "$dir/.done"
    fi
    unpacked=$dir
}
for aar in $(find "$target/aars/main" -name '*.aar' | sort); do
    unpack "$aar" "$target/classes"
    [ -d "$unpacked/res" ] && res+=(-S "$unpacked/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$unpacked/AndroidManifest.xml" | head -1)")
done
for aar in $(find "$target/aars/test" -name '*.aar' 2>/dev/null | sort); do
    unpack "$aar" "$target/test-classes"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
