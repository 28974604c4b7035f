#!/usr/bin/env bash
# Starts ipsec_mgr as its users would (as root): builds it, makes the folders it
# writes into, installs its help pages, starts the JNI proxy stand-in
# (stubs/JNIProxyStandIn) when nothing listens on the proxy port, then runs the
# program, and ends the stand-in it started when the program ends.
# With the argument CRL it runs CRL.main instead, as cron would.
#   IPSEC_PASSWORD  the IPSec password for the stand-in (asked for when unset)
#   JNIALTPORT      the proxy port (default 30453)
#   STANDIN_OPTS    more settings for the stand-in, e.g. -Dstandin.pending=true
set -eu
cd "$(dirname "$0")/.."
port=${JNIALTPORT:-30453}
mvn -q -B -DskipTests package dependency:build-classpath \
    -Dmdep.outputFile=target/stubs.classpath -Dmdep.includeScope=test >&2
mkdir -p /var/adm/ipsec /etc/rc.config.d /var/adm/ipsec_gui/help
cp src/main/help/*.html /var/adm/ipsec_gui/help/
listening() { (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; }
standin=
trap '[ -z "$standin" ] || { kill $standin; wait $standin; } 2>/dev/null || true' EXIT
if ! listening; then
    if [ -z "${IPSEC_PASSWORD+set}" ]; then
        read -rsp "IPSec password: " IPSEC_PASSWORD; echo >&2
    fi
    IPSEC_PASSWORD=$IPSEC_PASSWORD java -DJNIALTPORT=$port ${STANDIN_OPTS:-} \
        -cp "target/test-classes:target/classes:$(cat target/stubs.classpath)" JNIProxyStandIn &
    standin=$!
    for i in $(seq 100); do listening && break; sleep 0.2; done
fi
java -DJNIALTPORT=$port -cp target/ipsec_mgr.jar "${1:-IPSecManager}"
