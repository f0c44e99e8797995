#!/usr/bin/env bash
# Stand-in: makes the key store behind the Windows certificate store stand-in (sun.security.mscapi.SunMSCAPI)
# with keytool: a test CA, a signing certificate it issued (digitalSignature, nonRepudiation), an
# encryption certificate (keyEncipherment, dataEncipherment, RSA 2048) and its exported .cer, and a
# time-stamping key for the time-stamp authority stand-in. Usage: bash stubs/make-store.sh DIR
set -eu
dir=${1:-target/store}
[ -f "$dir/store.p12" ] && exit 0
mkdir -p "$dir"
cd "$dir"
pass=changeit
kt() { keytool "$@" -storetype PKCS12 -storepass "$pass" -keypass "$pass"; }
issue() { # alias, subject, extensions...
  local alias=$1 dname=$2; shift 2
  kt -genkeypair -alias "$alias" -keyalg RSA -keysize 2048 -validity 3650 -dname "$dname" -keystore store.p12
  kt -certreq -alias "$alias" -keystore store.p12 -file "$alias.csr"
  kt -gencert -alias ca -keystore ca.p12 -infile "$alias.csr" -outfile "$alias.pem" -rfc -validity 3650 "$@"
  kt -importcert -alias "$alias" -keystore store.p12 -file "$alias.pem" -noprompt
}
kt -genkeypair -alias ca -keyalg RSA -keysize 2048 -validity 3650 -keystore ca.p12 \
   -dname "CN=Test Sub CA for Class 2 Individual 2015, O=Test, C=IN" -ext bc:c -ext KeyUsage=keyCertSign,cRLSign
kt -exportcert -alias ca -keystore ca.p12 -file ca.cer
kt -importcert -alias ca -keystore store.p12 -file ca.cer -noprompt
issue signer "CN=Test Signer, O=Test, C=IN" -ext KeyUsage=digitalSignature,nonRepudiation
issue encryption "CN=Test Encryption, O=Test, C=IN" -ext KeyUsage=keyEncipherment,dataEncipherment
kt -exportcert -alias encryption -keystore store.p12 -file encryption.cer
kt -genkeypair -alias tsa -keyalg RSA -keysize 2048 -validity 3650 -keystore tsa.p12 \
   -dname "CN=Test Time Stamp Authority, O=Test, C=IN" -ext ExtendedKeyUsage:critical=timeStamping
rm -f ./*.csr ./*.pem
