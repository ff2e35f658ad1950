#!/usr/bin/env bash
# Maven's generate-sources step (pom.xml): puts the classes of the AAR libraries on the class paths,
# links all resources with Debian's aapt2 into target/resources.ap_ (read by Robolectric through
# src/test/resources/com/android/tools/test_config.properties), writes each library's R class, and
# fails when a resource gets another id than the committed R.java files give it.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP=com.cynetro.app.liandongweilai
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/r-java $T/generated-sources/r
mkdir -p $T/aar $T/res-zip $T/r-java $T/generated-sources/r $T/classes $T/test-classes

# Each AAR is unpacked once into target/aar/<group path>_<artifact>; its jars go into the classes dir.
unpack() {
  tr ':' '\n' < "$1" | grep '\.aar$' | while read -r aar; do
    if [ -n "${2:-}" ] && grep -qF "$aar" "$2"; then continue; fi
    local name dir
    name=$(dirname "$(dirname "$aar")" | sed 's|.*/repository/||; s|/|_|g')
    dir=$T/aar/$name
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; }
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$3"
    done
    echo "$dir"
  done
}
unpack $T/aar-main.txt "" $T/classes > $T/aar-dirs.txt
unpack $T/aar-test.txt $T/aar-main.txt $T/test-classes > /dev/null

# Compile each library's resources once, then the app's, and link them (the app's last, so it wins).
links=() packages=()
while read -r dir; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    zip=$T/res-zip/$(basename "$dir").zip
    [ -f "$zip" ] || aapt2 compile --dir "$dir/res" -o "$zip"
    links+=(-R "$zip")
  fi
  [ -n "$pkg" ] && packages+=("$pkg")
done < $T/aar-dirs.txt
rm -f $T/res-zip/app.zip
aapt2 compile --dir src/main/res -o $T/res-zip/app.zip
links+=(-R $T/res-zip/app.zip)

# Stable ids from the committed R classes (styleables aside). A style's R name has '_' for '.',
# so styles take their real names from the app's values files.
committed=$T/committed-ids.txt
awk '/static final class/ {type=$5} /static final int [A-Za-z0-9_]+ = 0x/ {sub(";","",$7); print type, $5, $7}' \
  src/main/java/com/cynetro/app/liandongweilai/R.java src/main/java/com/cynetro/runtimepermission/R.java \
  | sort -u > $committed
grep -rhoE '<style name="[^"]+"' src/main/res | sed 's/<style name="//; s/"$//' > $T/styles.txt || true
awk -v app=$APP '
  NR==FNR { name=$0; key=$0; gsub(/\./, "_", key); style[key]=name; next }
  $1=="style" { if ($2 in style) print app ":style/" style[$2] " = " $3; next }
  { print app ":" $1 "/" $2 " = " $3 }' $T/styles.txt $committed > $T/stable-ids.txt

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com\.cynetro\.' | sort -u | paste -sd: -)
aapt2 link -o $T/resources.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  --min-sdk-version 21 --target-sdk-version 29 --auto-add-overlay "${links[@]}" \
  --stable-ids $T/stable-ids.txt --java $T/r-java --extra-packages "$extra" --output-text-symbols $T/R.txt

# The app's own R classes are the committed ones; only the libraries' are generated.
(cd $T/r-java && find . -name R.java ! -path "./com/cynetro/*" -exec cp --parents {} ../generated-sources/r/ \;)

# Every committed id that the linked table holds must be the same number.
awk 'NR==FNR { id[$1 " " $2]=$3; next }
     $1=="int" && (($2 " " $3) in id) && id[$2 " " $3] != $4 { print "resource id changed: " $2 "/" $3 " is " $4 ", committed " id[$2 " " $3]; bad=1 }
     END { exit bad }' $committed $T/R.txt
