#!/bin/sh
set -e
command -v aapt >/dev/null || { apt-get update; apt-get install -y aapt; }
npm i
mvn -q dependency:copy-dependencies
C=node_modules/@capacitor/android/capacitor/src/main
D=target/dependency
R=; P=
for a in $D/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -q $a -d $d
  [ -d $d/res ] && R="$R -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/<id name=/<item type="id" name=/' $D/*/res/values/values.xml
mkdir -p target/gen
aapt package -fm --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $C/res $R -A src/main/assets \
  -I $D/android-all-*.jar -F target/app.ap_ -J target/gen --custom-package com.getcapacitor.android --extra-packages ${P#:}
CP=$(echo $D/*.jar $D/*/classes.jar | tr ' ' :)
javac -d target/classes -cp $CP $(find src $C/java target/gen -name '*.java')
java -cp src/test/resources:target/classes:$CP org.junit.runner.JUnitCore ir.prilavex.app.MainActivityTest
