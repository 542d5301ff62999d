#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs (copied to target/aar and target/aar-test) onto
# the class paths, and has aapt v1 make R, resources.apk and Robolectric's test_config.properties.
set -euo pipefail
base=$1 out=$2 pkg=$3
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for t in aapt unzip; do command -v $t >/dev/null || { echo "$t missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

unpack_classes() { # $1 = dir of AARs, $2 = class output dir
  [ -d "$1" ] || return 0
  local a d j tmp name m
  rm -rf "$2"; mkdir -p "$2/META-INF"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    rm -rf "${a%.aar}"; mkdir -p "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"
  done
  for d in "$1"/*/; do
    name=$(basename "$d")
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      tmp=$(mktemp -d)
      unzip -qo "$j" -d "$tmp"
      for m in "$tmp"/META-INF/*.kotlin_module; do
        [ -f "$m" ] && mv "$m" "$2/META-INF/aar-$name-$(basename "$j" .jar)-$(basename "$m")"
      done
      rm -f "$tmp/META-INF/MANIFEST.MF"
      cp -a "$tmp"/. "$2"/
      rm -rf "$tmp"
    done
  done
}
unpack_classes "$out/aar" "$out/aar-classes"
mkdir -p "$out/classes" && cp -a "$out/aar-classes"/. "$out/classes"/
unpack_classes "$out/aar-test" "$out/aar-test-classes"
mkdir -p "$out/test-classes" && cp -a "$out/aar-test-classes"/. "$out/test-classes"/

# AAR values written by newer AGP use syntax aapt v1 rejects (<id name=...>, format= on android: attrs).
for f in "$out"/aar/*/res/values*/*.xml; do
  [ -f "$f" ] || continue
  sed -i -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
         -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
         -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' "$f"
done

# Resource dirs: app first (highest priority), then each AAR's res; R for every AAR with a non-empty R.txt.
resargs=(-S "$base/src/main/res")
extra=()
for d in "$out"/aar/*/; do
  [ -d "${d}res" ] && resargs+=(-S "${d}res")
  if [ -s "${d}R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
    [ -n "$p" ] && extra+=("$p")
  fi
done
# aapt v1 rejects material's forward @id references: declare the AARs' ids in a lowest-priority res dir.
ids=$out/aar-ids/res/values
mkdir -p "$ids"
{ echo '<resources>'
  cat "$out"/aar/*/R.txt 2>/dev/null | awk '$2=="id"{print $3}' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$ids/ids.xml"
resargs+=(-S "$out/aar-ids/res")

gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$out/android"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${resargs[@]}" -I "$fw" -J "$gen" \
  --extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd:)" \
  -F "$out/android/resources.apk"
cp "$base/src/main/AndroidManifest.xml" "$out/android/AndroidManifest.xml"

# Robolectric reads com/android/tools/test_config.properties from the test class path.
cfg=$out/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_resource_apk=$out/android/resources.apk
android_merged_manifest=$out/android/AndroidManifest.xml
android_custom_package=$pkg
PROPS
echo "android-res.sh: R for $pkg + ${#extra[@]} library packages; $(( ${#resargs[@]} / 2 )) res dirs"
