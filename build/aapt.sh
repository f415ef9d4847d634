#!/bin/bash
# Makes R (constant ids) and the resource table target/app.ap_ with Debian's aapt from src/main/res, the
# manifest and the unpacked AARs' resources, and puts the AARs' classes into target/classes.
# aapt 1 refuses three things in current AAR resources, fixed in a staging copy: forward "@id/"
# references in layouts, format="..." on redeclared android: attributes, and <id name=.../>.
set -e
cd "$(dirname "$0")/.."
T=target
if [ -f $T/app.ap_ ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml build/aapt.sh pom.xml -newer $T/app.ap_ | head -1)" ]; then
    exit 0
fi
rm -rf $T/res-staging $T/generated-sources/r
mkdir -p $T/aars $T/res-staging $T/generated-sources/r $T/classes
args=() packages=()
for file in $T/aar-files/*.aar; do
    name=$(basename "$file" .aar) aar=$T/aars/$(basename "$file" .aar)/
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
    case $name in support-*) continue ;; esac   # old support library: classes only (Assent needs them)
    [ -f "$aar"AndroidManifest.xml ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
    [ -d "$aar"res ] || continue
    cp -r "$aar"res $T/res-staging/$name
    find $T/res-staging/$name -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    find $T/res-staging/$name -path '*/values*/*.xml' -exec sed -i -E \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
        -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    args+=(-S $T/res-staging/$name)
done
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/app.ap_ \
    --extra-packages "$extra"
