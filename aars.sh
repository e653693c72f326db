#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aars
# (classes into target/classes) and target/test-aars (into target/test-classes), then has aapt
# build R (final ids) and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")/target"
rm -rf aar && mkdir -p aar classes test-classes generated-sources/aapt
res=() packages=()
for f in aars/*.aar test-aars/*.aar; do
    name=$(basename "$f" .aar)
    [ -d "aar/$name" ] && continue
    unzip -qo "$f" -d "aar/$name"
    out=classes
    [ "${f%%/*}" = test-aars ] && out=test-classes
    [ -f "aar/$name/classes.jar" ] && unzip -qo "aar/$name/classes.jar" -d "$out"
    if [ "$out" = classes ] && [ -s "aar/$name/R.txt" ] && [ -d "aar/$name/res" ]; then
        res+=(-S "aar/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/aapt -F typeindicator.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
