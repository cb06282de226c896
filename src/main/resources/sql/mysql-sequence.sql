-- Schema for SequenceCache on MySQL/MariaDB: "select stepval('<name>', <n>) as curnext" reserves
-- the next n values of the named sequence and returns the first; a new name starts at 1.
CREATE TABLE IF NOT EXISTS sys_sequence (
  name VARCHAR(100) NOT NULL PRIMARY KEY,
  curval BIGINT NOT NULL
);

DELIMITER //
CREATE OR REPLACE FUNCTION stepval(seq_name VARCHAR(100), n INT) RETURNS BIGINT
MODIFIES SQL DATA
BEGIN
  DECLARE first_val BIGINT;
  INSERT IGNORE INTO sys_sequence (name, curval) VALUES (seq_name, 0);
  SELECT curval + 1 INTO first_val FROM sys_sequence WHERE name = seq_name FOR UPDATE;
  UPDATE sys_sequence SET curval = curval + n WHERE name = seq_name;
  RETURN first_val;
END //
DELIMITER ;
