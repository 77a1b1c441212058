#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unzips each AAR's classes.jar into target/classes (test
# ones into target/test-classes) and has Debian's aapt make R and resources.ap_ from the app's res
# and the AARs' res, plus the config that Robolectric reads them by.
set -euo pipefail
cd "$(dirname "$0")"
out=target/aapt
rm -rf "$out"
mkdir -p "$out/r" "$out/test-config/com/android/tools" target/classes target/test-classes
res=()
packages=()
for aar in target/aar/*.aar; do
    dir="$out/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
    if [ -d "$dir/res" ]; then
        # aapt (v1) rejects the short <id name="x"/>.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in target/aar-test/*.aar; do
    [ ! -f "target/aar/$(basename "$aar")" ] || continue
    unzip -qo "$aar" classes.jar -d "$out/test-aar"
    unzip -qo "$out/test-aar/classes.jar" -d target/test-classes
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
    -J "$out/r" -F "$out/resources.ap_"
cat > "$out/test-config/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.ixdeto.com.ixdeto.cmguidesultimate
CONFIG
