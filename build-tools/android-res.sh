#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#  1. relocates kotlin-android-extensions (embeddable build) for kotlin-maven-plugin
#  2. unzips every AAR that maven-dependency-plugin copied
#  3. puts classes.jar (+ libs/*.jar) of every unpacked AAR on the class path
#     (all of them -> target/classes; kotlinc itself writes to target/kotlin-classes)
#  4. compiles app + AAR resources (and the app's assets) with aapt into resources.ap_ and R.java
#     (one R class per library package via --extra-packages)
set -euo pipefail
BASE="$1"
T="${2:-$BASE/target}"
NOT_BUILT="${3:-$BASE/build-tools/not-yet-built.txt}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# unzip is ~20x faster than one "jar xf" JVM per archive; fall back to jar if it is missing
if command -v unzip >/dev/null; then xzip() { unzip -q -o "$1" -d "$2"; }
else xzip() { (cd "$2" && jar xf "$1"); }
fi
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)

# 1. relocate the Kotlin Android Extensions compiler plugin
K="$T/kae"
if [ ! -f "$K/kotlin-android-extensions-relocated.jar" ] || [ "$K/kotlin-android-extensions.jar" -nt "$K/kotlin-android-extensions-relocated.jar" ]; then
  java -cp "$K/asm.jar:$K/asm-commons.jar" "$BASE/build-tools/Relocate.java" \
       "$K/kotlin-android-extensions.jar" "$K/kotlin-android-extensions-relocated.jar"
fi

# 1b. jetify the AARs built on the old support library (SmartRefreshLayout) into the main AARs
mkdir -p "$T/aars/main-files"
for f in "$T"/aars/jetify-files/*.aar; do
  [ -f "$f" ] || continue
  out="$T/aars/main-files/jetified.$(basename "$f")"
  if [ ! -f "$out" ] || [ "$f" -nt "$out" ]; then
    java -cp "$T/jetifier/*" "$BASE/build-tools/Jetify.java" "$f" "$out"
  fi
done

# 1c. the sources that compile: src/main/java less the files listed in $NOT_BUILT
rm -rf "$T/app-src"; cp -r "$BASE/src/main/java" "$T/app-src"
if [ -f "$NOT_BUILT" ]; then
  { grep -v '^\s*\(#\|$\)' "$NOT_BUILT" || true; } | while read -r f; do rm -f "$T/app-src/$f"; done
fi

# 2. unzip each AAR (target/aars/{main,test}-files/*.aar -> target/aars/{main,test}/<name>/)
for scope in main test; do
  [ -d "$T/aars/$scope-files" ] || continue
  for f in "$T/aars/$scope-files"/*.aar; do
    [ -f "$f" ] || continue
    d="$T/aars/$scope/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; xzip "$f" "$d"
      # AARs are built by aapt2; make their values readable by aapt (v1):
      #  <id name="x"/>  ->  <item type="id" name="x"/>
      #  <attr format=".." name="android:x"/> inside a styleable re-declares a framework attr -> drop the format
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="android:([^"]*)"#<attr name="android:\1"#g' \
          -e 's#<attr name="android:([^"]*)" format="[^"]*"#<attr name="android:\1"#g' {} +
        #  forward references "@id/x" (x declared later with @+id) -> "@+id/x"
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
    fi
  done
done

# 3. AAR classes onto the class path
extract_jars() { # $1 = dir of unpacked AARs, $2 = destination classes dir
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  for aar in "$1"/*/; do
    for j in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$j" ] || continue
      xzip "$j" "$2"
    done
  done
  rm -rf "$2/META-INF/MANIFEST.MF"
}
# test-only AARs (androidx.test:monitor, ... brought by Robolectric) go there too: kotlinc writes the
# test classes into target/test-classes and could not read nested classes placed in its own output dir.
extract_jars "$T/aars/main" "$T/classes"
extract_jars "$T/aars/test" "$T/classes"

# 4. aapt: app res first (wins), then each library's res
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for aar in "$T"/aars/main/*/; do
  if [ -d "$aar/res" ]; then RES_ARGS+=(-S "$aar/res"); fi
  if [ -d "$aar/res" ] || [ -s "$aar/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  fi
done
PKGS+=(com.telvitia.developer)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
mkdir -p "$T/generated-sources/r" "$T/android" "$T/tmp"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" \
  -F "$T/android/resources.ap_"
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for $APP_PKG:$EXTRA"
