#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks each aar that copy-dependencies put in target/aars,
# puts its classes on the classpath (target/classes) and lets Debian's aapt build R for the app
# and every aar package, and the resource package (target/resources.ap_) that Robolectric loads.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
res=() packages=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
