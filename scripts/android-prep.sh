#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after dependency:build-classpath listed the AARs. Explodes the AARs
# (classes.jar + libs/*.jar -> target/classes), runs aapt v1 once (R.java for every package + resources.ap_), and
# writes com/android/tools/test_config.properties for Robolectric.
# usage: android-prep.sh BASEDIR BUILDDIR APP_PACKAGE [EXTRA_APP_PACKAGES, colon-separated]
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3; EXTRA=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
die() { echo "android-prep: ERROR: $*" >&2; exit 1; }
command -v "$AAPT" >/dev/null 2>&1 || die "'$AAPT' not found. Install: apt-get install -y aapt android-framework-res"
[ -f "$FRAMEWORK" ] || die "$FRAMEWORK not found. Install: apt-get install -y android-framework-res"
command -v jar >/dev/null 2>&1 || die "'jar' (JDK) not found"
LIST=$OUT/aar-classpath.txt
[ -s "$LIST" ] || die "$LIST missing (maven-dependency-plugin build-classpath must run first)"

EXPL=$OUT/aar-exploded; GEN=$OUT/generated-sources/r; TMP=$OUT/r-tmp
mkdir -p "$OUT/classes" "$OUT/test-classes/com/android/tools"
IFS=: read -r -a aars < <(tr -d '\n' < "$LIST"; echo)
key() { local p=${1%/*}; p=${p%/*}; echo "$(basename "${p%/*}").$(basename "$1" .aar)"; }  # group-tail.artifact-version
if ! cmp -s "$LIST" "$EXPL/.stamp"; then          # AAR set changed (or first run): re-explode
  rm -rf "$EXPL" "$OUT/classes"; mkdir -p "$EXPL" "$OUT/classes"
  for aar in "${aars[@]}"; do
    d=$EXPL/$(key "$aar"); mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$OUT/classes" && jar xf "$j"); done
    # aapt v1 rejects a format on re-declared android: attrs (constraintlayout 2.x:
    # <attr format="float" name="android:alpha"/>): drop it, the framework defines them
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec \
      sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  done
  rm -rf "$OUT/classes/META-INF/MANIFEST.MF"
  cp "$LIST" "$EXPL/.stamp"
fi
res=(); pkgs=()
[ -n "$EXTRA" ] && pkgs+=(${EXTRA//:/ })
for aar in "${aars[@]}"; do
  d=$EXPL/$(key "$aar")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$TMP"; mkdir -p "$TMP" "$GEN"
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
# app res first: the leftmost -S wins; --auto-add-overlay lets library dirs add new resources;
# -m writes one R.java per package (without it every package overwrites the same R.java)
"$AAPT" package -f --auto-add-overlay --no-crunch \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" -m -J "$TMP" -F "$OUT/resources.ap_" \
  || die "aapt failed"
# copy only changed R.java files so maven-compiler-plugin does not recompile needlessly
(cd "$TMP" && find . -name R.java) | while read -r f; do
  cmp -s "$TMP/$f" "$GEN/$f" || { mkdir -p "$(dirname "$GEN/$f")"; cp "$TMP/$f" "$GEN/$f"; }
done
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prep: ${#aars[@]} AARs; R classes for $APP_PKG:$extra"
