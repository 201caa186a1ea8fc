-- The d311 loader: loaded declarations and the two functions that DbAccessImpl calls.
CREATE SCHEMA IF NOT EXISTS d311_loader;

CREATE TABLE IF NOT EXISTS d311_loader.declaratie311 (
    id serial PRIMARY KEY,
    luna varchar, an varchar, d_rec varchar, d_anulare varchar, temei varchar,
    nume_declar varchar, prenume_declar varchar, functie_declar varchar,
    cui varchar, den varchar, adresa varchar, telefon varchar, fax varchar, mail varchar,
    data_a varchar, d_anul1 varchar, d_anul2 varchar, totalplata_a varchar,
    ob_11 varchar, ob_12 varchar, ob_21 varchar, ob_22 varchar, ob_31 varchar, ob_32 varchar,
    ob_41 varchar, ob_42 varchar, ob_51 varchar, ob_52 varchar,
    count_old_dec bigint,
    status integer  -- null while the declaration is open; end_declaratie stores it
);

-- Declarations filed otherwise, counted by DbAccessImpl.getCountDec.
CREATE TABLE IF NOT EXISTS declaratii_311 (cif varchar, tdd_an bigint, tdd_luna bigint);

CREATE OR REPLACE FUNCTION d311_loader.insert_declaratie311(OUT mesaj varchar, OUT severitate integer,
    varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar,
    varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar,
    varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, bigint)
LANGUAGE sql AS $$
    INSERT INTO d311_loader.declaratie311 (luna, an, d_rec, d_anulare, temei, nume_declar, prenume_declar,
        functie_declar, cui, den, adresa, telefon, fax, mail, data_a, d_anul1, d_anul2, totalplata_a,
        ob_11, ob_12, ob_21, ob_22, ob_31, ob_32, ob_41, ob_42, ob_51, ob_52, count_old_dec)
    VALUES ($1, $2, $3, $4, $5, $6, $7, $8, $9, $10, $11, $12, $13, $14, $15, $16, $17, $18,
        $19, $20, $21, $22, $23, $24, $25, $26, $27, $28, $29);
    SELECT NULL::varchar, 0;
$$;

CREATE OR REPLACE FUNCTION d311_loader.end_declaratie(OUT mesaj varchar, OUT severitate integer, integer)
LANGUAGE sql AS $$
    UPDATE d311_loader.declaratie311 SET status = $1 WHERE status IS NULL;
    SELECT NULL::varchar, 0;
$$;
