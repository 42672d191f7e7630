-- Database objects that no mapping gives: views and functions that the native SQL reads, tables of the RH
-- database, reference rows. Applied at every start, after Hibernate has created the tables.
SELECT 1;
