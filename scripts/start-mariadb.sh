#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when absent, starts it on 127.0.0.1:3306 and creates the
# database, user and sequence schema that the tests and the example use (src/test/resources/db.properties).
# When the server already answers, it only re-runs those idempotent statements.
set -euo pipefail
cd "$(dirname "$0")/.."
DIR=${MARIADB_DIR:-/tmp/backend-mariadb}
SOCK=$DIR/mariadb.sock
if ! command -v mariadbd >/dev/null && [ ! -x /usr/sbin/mariadbd ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q && apt-get install -y -q --no-install-recommends mariadb-server mariadb-client
  service mariadb stop >/dev/null 2>&1 || true   # where apt started a system server, free its port
fi
if ! mariadb-admin --no-defaults --socket="$SOCK" -uroot ping >/dev/null 2>&1; then
  if [ ! -d "$DIR/data/mysql" ]; then
    mkdir -p "$DIR/data"
    mariadb-install-db --no-defaults --user=root --datadir="$DIR/data" \
      --auth-root-authentication-method=normal --skip-test-db --skip-name-resolve >/dev/null
  fi
  setsid /usr/sbin/mariadbd --no-defaults --user=root --datadir="$DIR/data" --socket="$SOCK" \
    --pid-file="$DIR/mariadb.pid" --log-error="$DIR/error.log" --port=3306 --bind-address=127.0.0.1 \
    --skip-name-resolve --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
    </dev/null >/dev/null 2>&1 &
  for _ in $(seq 1 60); do
    mariadb-admin --no-defaults --socket="$SOCK" -uroot ping >/dev/null 2>&1 && break
    sleep 1
  done
fi
mariadb --no-defaults --socket="$SOCK" -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS backend;
CREATE USER IF NOT EXISTS 'backend'@'localhost' IDENTIFIED BY 'backend';
CREATE USER IF NOT EXISTS 'backend'@'127.0.0.1' IDENTIFIED BY 'backend';
CREATE USER IF NOT EXISTS 'backend'@'%' IDENTIFIED BY 'backend';
GRANT ALL ON backend.* TO 'backend'@'localhost', 'backend'@'127.0.0.1', 'backend'@'%';
SQL
mariadb --no-defaults --socket="$SOCK" -uroot backend < src/main/resources/sql/mysql-sequence.sql
