#!/usr/bin/env bash
# Prepares what the main Maven build needs and Maven cannot do by itself. Run before `mvn`
# (.ci/run does): `bash tools/setup.sh`. Idempotent: a warm run only checks stamps.
#  1. aapt 1 + the API 29 framework (Debian packages aapt, android-framework-res).
#  2. The AARs of tools/aars/pom.xml (main) and tools/aars/test-pom.xml (tests): unzip each into
#     target/aars/<artifactId>-<version>/, rewrite its res/values* for aapt 1, install its
#     classes.jar (jetified by tools/Jetify.java when it still uses android.support) as G:A:V:jar,
#     and install each list, <type>aar</type> removed, as com.garnerix.build:android-deps:1.0 and
#     com.garnerix.build:android-test-deps:1.0 (type pom). Writes, for aapt:
#       target/aars/res-dirs.txt    one res dir per line (-S), dependents first, ids dir last
#       target/aars/packages.txt    library packages whose classes use <pkg>.R (--extra-packages)
#       target/aars/test-res-dirs.txt, target/aars/test-packages.txt   the same for the test AARs
#  3. The KAE compiler plugin tools/kae, installed as com.garnerix.build:kae-plugin:1.0.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
OUT=$ROOT/target/aars
FW=/usr/share/android-framework-res/framework-res.apk
MVN="mvn -q -B -Dstyle.color=never ${MAVEN_ARGS:-}"  # MAVEN_ARGS: extra options, e.g. -Dmaven.repo.local=DIR

# 1. aapt 1 and framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "setup: installing aapt android-framework-res"
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi

REPO=$($MVN -f tools/aars/pom.xml help:evaluate -Dexpression=settings.localRepository -DforceStdout | sed 's/\x1b\[[0-9;]*m//g')
G=$REPO/com/garnerix/build

# 2. AARs
stamp=$( (cat tools/aars/pom.xml tools/aars/test-pom.xml tools/setup.sh tools/Jetify.java tools/ArouterRegister.java; ls src/main/java/com/alibaba/android/arouter/routes) | sha1sum | cut -c1-40)
if [ "$(cat "$OUT/.stamp" 2>/dev/null)" = "$stamp" ] \
   && cmp -s "$OUT/android-deps.pom" "$G/android-deps/1.0/android-deps-1.0.pom" \
   && cmp -s "$OUT/android-test-deps.pom" "$G/android-test-deps/1.0/android-test-deps-1.0.pom"; then
  echo "setup: AARs up to date"
else
  echo "setup: preparing AARs"
  rm -rf "$OUT" && mkdir -p "$OUT"
  for list in pom test-pom; do
    $MVN -f tools/aars/$list.xml dependency:copy-dependencies -DincludeTypes=aar \
      -Dmdep.useRepositoryLayout=true -DoutputDirectory="$OUT/repo"
  done
  execs=""
  for list in pom test-pom; do
    pre=""; [ $list = test-pom ] && pre=test-
    : > "$OUT/${pre}res-dirs.txt"; pkgs=""
    # G A V of each <type>aar</type> entry, in list order
    while read -r g a v; do
      aar=$OUT/repo/${g//.//}/$a/$v/$a-$v.aar
      d=$OUT/$a-$v
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      jar=$d/classes.jar
      case $g in
        androidx.*|com.google.android.material) ;;
        *) if unzip -p "$jar" '*.class' 2>/dev/null | grep -aE 'android/(support|arch)/' >/dev/null; then
             java tools/Jetify.java "$jar" "$d/classes-jetified.jar"; jar=$d/classes-jetified.jar
           fi ;;
      esac
      if [ "$a" = arouter-api ]; then
        $MVN dependency:get -Dartifact=org.javassist:javassist:3.29.0-GA -Dtransitive=false
        java -cp "$REPO/org/javassist/javassist/3.29.0-GA/javassist-3.29.0-GA.jar" tools/ArouterRegister.java \
          "$jar" "$d/classes-registered.jar" src/main/java/com/alibaba/android/arouter/routes
        jar=$d/classes-registered.jar
      fi
      execs+="<execution><id>$a-$v</id><phase>validate</phase><goals><goal>install-file</goal></goals><configuration><file>$jar</file><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><packaging>jar</packaging><generatePom>false</generatePom></configuration></execution>
"
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt2-only forms -> aapt 1: <id name=".."/> and format= on android: attrs in declare-styleable
        find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e '
          s{<id\s+name="([^"]+)"\s*(/>|>\s*</id>)}{<item type="id" name="$1"/>}g;
          s{<declare-styleable\b.*?</declare-styleable>}{ my $b = $&;
            $b =~ s{<attr\b[^>]*>}{ my $t = $&; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t }ge; $b }gse;
        ' {} +
        echo "$d/res" >> "$OUT/${pre}res-dirs.txt"
      fi
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      if [ -n "$p" ] && unzip -p "$jar" '*.class' 2>/dev/null | grep -aF "${p//.//}/R\$" >/dev/null; then
        pkgs+="${pkgs:+:}$p"
      fi
    done < <(grep -o '<groupId>[^<]*</groupId><artifactId>[^<]*</artifactId><version>[^<]*</version><type>aar</type>' tools/aars/$list.xml \
             | sed -E 's#<groupId>([^<]*)</groupId><artifactId>([^<]*)</artifactId><version>([^<]*)</version>.*#\1 \2 \3#')
    echo "$pkgs" > "$OUT/${pre}packages.txt"
  done
  # every @+id/ of the main AARs declared in a values file (material's layouts refer to ids ahead)
  mkdir -p "$OUT/ids/values"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    { xargs -a "$OUT/res-dirs.txt" -d '\n' grep -rhoE '@\+id/[A-Za-z0-9_]+' || true; } | sed 's#@+id/##' | sort -u \
      | sed 's#.*#  <item type="id" name="&"/>#'
    echo '</resources>'; } > "$OUT/ids/values/ids.xml"
  echo "$OUT/ids" >> "$OUT/res-dirs.txt"
  # the lists as pom artifacts, installed with the classes.jars in one Maven run
  sed 's#<type>aar</type>##' tools/aars/pom.xml > "$OUT/android-deps.pom"
  sed 's#<type>aar</type>##' tools/aars/test-pom.xml > "$OUT/android-test-deps.pom"
  for l in android-deps android-test-deps; do
    execs+="<execution><id>$l</id><phase>validate</phase><goals><goal>install-file</goal></goals><configuration><file>$OUT/$l.pom</file><pomFile>$OUT/$l.pom</pomFile></configuration></execution>
"
  done
  cat > "$OUT/install.xml" <<EOF
<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>com.garnerix.build</groupId><artifactId>aar-install</artifactId><version>1.0</version><packaging>pom</packaging>
<build><plugins><plugin><artifactId>maven-install-plugin</artifactId><version>3.1.2</version><executions>
$execs</executions></plugin></plugins></build></project>
EOF
  $MVN -f "$OUT/install.xml" validate
  # trial aapt run over every library res dir
  mkdir -p "$OUT/check/r"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.garnerix.setupcheck"/>' > "$OUT/check/AndroidManifest.xml"
  args=(); while read -r r; do args+=(-S "$r"); done < "$OUT/res-dirs.txt"
  aapt package -f -m --auto-add-overlay --no-version-vectors -M "$OUT/check/AndroidManifest.xml" \
    "${args[@]}" -I "$FW" -J "$OUT/check/r" --extra-packages "$(cat "$OUT/packages.txt")" \
    > "$OUT/check/aapt.log" 2>&1 || { cat "$OUT/check/aapt.log"; echo "setup: aapt check failed" >&2; exit 1; }
  echo "$stamp" > "$OUT/.stamp"
  echo "setup: $(grep -c . "$OUT/res-dirs.txt") res dirs, $(tr ':' '\n' < "$OUT/packages.txt" | grep -c .) R packages"
fi

# 3. KAE plugin
kstamp=$(cat tools/kae/pom.xml $(find tools/kae/src -type f | sort) | sha1sum | cut -c1-40)
if [ -f "$G/kae-plugin/1.0/kae-plugin-1.0.jar" ] && [ "$(cat "$G/kae-plugin/1.0/src.sha1" 2>/dev/null)" = "$kstamp" ]; then
  echo "setup: kae-plugin up to date"
else
  echo "setup: building kae-plugin"
  $MVN -f tools/kae/pom.xml install
  echo "$kstamp" > "$G/kae-plugin/1.0/src.sha1"
fi
