#!/bin/sh
# Explodes the Android library AARs that Maven copied to target/aar and builds R.java and the
# resource apk (target/resources.ap_) with aapt. The app's own resources come first; the
# libraries' resources are overlays. Run by the build (pom.xml) from the project folder.
set -e
base=$(pwd)
for aar in target/aar/*/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$base/$aar")
    fi
done

apk=target/resources.ap_
if [ -f "$apk" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml scripts/aapt.sh -newer "$apk" | head -1)" ]; then
    exit 0
fi

res="-S src/main/res"
packages=""
for dir in target/aar/main/*/; do
    if [ -d "${dir}res" ]; then
        res="$res -S ${dir}res"
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)
        packages="$packages${packages:+:}$package"
    fi
done

rm -rf target/generated-sources/r
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    $res -A src/main/assets \
    --extra-packages "$packages" \
    -J target/generated-sources/r -F "$apk"
