#!/usr/bin/env bash
# Android steps of the Maven build (run by antrun in generate-sources, after the AARs were copied):
#  1. unzips each AAR and puts its classes.jar into target/classes (main) or target/test-classes (test only);
#  2. lowers class files newer than Java 17 (backdrop is built for Java 21) to version 61;
#  3. makes aapt-readable copies of the manifest and of every res folder (aapt2-only syntax and framework
#     attributes newer than framework-res.apk's API 29 are rewritten or removed in the copies only);
#  4. runs Debian's aapt: R.java for the app and every AAR package, and target/resources.ap_;
#  5. writes Robolectric's test_config.properties.
# Arguments: project base dir, path of the android-all jar.
set -euo pipefail
base=$1 android_all=$2
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
pkg=com.example.liquidisland

unpack() { # $1 aars dir, $2 classes dir, $3 dir of AARs to skip
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ -n "$3" ] && [ -e "$3/$name.aar" ] && continue
    rm -rf "$1/$name" && mkdir -p "$1/$name" "$2"
    unzip -q -o "$aar" -d "$1/$name"
    for jar in "$1/$name"/classes.jar "$1/$name"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
  done
  return 0
}
unpack "$t/aars/main" "$t/classes" ""
unpack "$t/aars/test" "$t/test-classes" "$t/aars/main"

python3 - "$t/classes" "$t/test-classes" <<'EOF'
import os, sys
for root in sys.argv[1:]:
    for d, _, files in os.walk(root):
        for f in files:
            if f.endswith('.class'):
                p = os.path.join(d, f)
                with open(p, 'r+b') as c:
                    head = c.read(8)
                    if head[:4] == b'\xca\xfe\xba\xbe' and int.from_bytes(head[6:8], 'big') > 61:
                        c.seek(6); c.write((61).to_bytes(2, 'big'))
EOF

# Framework attributes that android-all 35 has and framework-res.apk (API 29) lacks.
newer=$t/aapt/newer-attrs.txt
mkdir -p "$t/aapt"
comm -23 <(javap -constants -classpath "$android_all" 'android.R$attr' | sed -n 's/.* int \([A-Za-z0-9_]*\) = .*/\1/p' | sort -u) \
         <(aapt dump resources "$fw" | sed -n 's/.*android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u) > "$newer"
alt=$(paste -sd'|' "$newer")
fix() { # rewrites the XML files under $1 in place
  find "$1" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e \
    's/<id name="([^"]*)"\s*\/>/<item name="$1" type="id"\/>/g; s/\s+android:(?:'"$alt"')="[^"]*"//g; s/<attr name="android:(?:'"$alt"')"\s*\/>//g'
}

rm -rf "$t/aapt/res" && cp -r "$base/src/main/res" "$t/aapt/res"
# ui-test-manifest's activity, which Gradle would merge for unit tests
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true"/>\n    </application>#' \
  "$base/src/main/AndroidManifest.xml" > "$t/aapt/AndroidManifest.xml"
fix "$t/aapt"
resdirs=() pkgs=()
for d in "$t"/aars/main/*/ "$t"/aars/test/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ]; then fix "$d/res"; resdirs+=(-S "$d/res"); fi
done
rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$t/aapt/AndroidManifest.xml" -S "$t/aapt/res" "${resdirs[@]}" \
  -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
# core reads ColorStateListItem_android_lStar, whose attribute aapt had to drop
find "$t/generated-sources/r" -name R.java -print0 | xargs -0 perl -pi -e \
  's/(public static final int ColorStateListItem_lStar\s*=\s*(\d+);)/$1 public static final int ColorStateListItem_android_lStar = $2;/'

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$t/aapt/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
EOF
