#!/usr/bin/env bash
# Puts the AARs that Maven copied to TARGET/aars on the class path (their classes.jar and libs/*.jar
# unpacked into TARGET/classes), rewrites their res/ for Debian's aapt 1, and links the app's
# resources with them: R for the app and for each library package, and TARGET/resources.ap_.
set -euo pipefail
target=$1
pkg=$2
classes=$target/classes
res=$target/aar-res
mkdir -p "$classes" "$target/generated-sources/r"

if [ ! -f "$classes/.aars-unpacked" ]; then
  rm -rf "$res"; mkdir -p "$res"
  for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    tmp=$(mktemp -d)
    unzip -q -o "$aar" -d "$tmp"
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" || true
    done
    if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
      mkdir -p "$res/$name"
      cp -r "$tmp/res" "$res/$name/res"
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -n 1 > "$res/$name/package"
    fi
    rm -rf "$tmp"
  done
  # aapt 1 takes neither <id name=.../>, format= on redefined android: attrs, nor forward @id refs.
  find "$res" -path '*/values*/*.xml' -print0 | xargs -0 sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g'
  find "$res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 sed -i -e 's#"@id/#"@+id/#g'
  touch "$classes/.aars-unpacked"
fi

args=()
extra=()
for dir in "$res"/*/; do
  args+=(-S "$dir/res")
  extra+=("$(cat "$dir/package")")
done
# The app's res/ gets the same forward-reference rewrite.
rm -rf "$target/app-res"; cp -r src/main/res "$target/app-res"
find "$target/app-res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S "$target/app-res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -F "$target/resources.ap_"
