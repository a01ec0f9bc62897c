#!/bin/bash
# Unpacks each AAR that Maven copied, puts its classes.jar where the app's pom reads it, and runs
# Debian's aapt over the app's and the libraries' resources: R.java for the app and for every library
# package, and the resource APK with the config file that Robolectric reads.
set -euo pipefail
target=$1
root=$(cd "$2" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/jars" "$target/r" "$target/test-config"
mkdir -p "$target/aar" "$target/jars" "$target/r" "$target/test-config/com/android/tools"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    name=${name%-[0-9]*}
    mkdir -p "$target/aar/$name"
    unzip -qo "$aar" -d "$target/aar/$name"
    cp "$target/aar/$name/classes.jar" "$target/jars/$name.jar"
    if [ -d "$target/aar/$name/res" ] && [ -n "$(ls -A "$target/aar/$name/res")" ]; then
        res_args+=(-S "$target/aar/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/aar/$name/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/r" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.galmerix.vukasocial
PROPS
