-- Database objects that no mapping gives: views and functions that the native SQL reads, tables of the RH
-- database, reference rows. Applied at every start, after Hibernate has created the tables.
-- core (publico, autorizacao, taxonomia, rh)

-- Accent-free copy of a text, for accent-insensitive matching.
CREATE OR REPLACE FUNCTION public.funcaosemacentos(text) RETURNS text AS $$
	SELECT translate($1,
		'áàâãäåéèêëíìîïóòôõöúùûüçñýÿÁÀÂÃÄÅÉÈÊËÍÌÎÏÓÒÔÕÖÚÙÛÜÇÑÝ',
		'aaaaaaeeeeiiiiooooouuuucnyyAAAAAAEEEEIIIIOOOOOUUUUCNY')
$$ LANGUAGE sql IMMUTABLE;

-- Reference rows named by constants: Pais 1 (Brasil), Estado.ESTADO_PARAIBA = 25, profiles 8 (membro)
-- and 9 (other servants) of FuncionalidadeService.
INSERT INTO public.pais (id, nome) VALUES (1, 'Brasil') ON CONFLICT DO NOTHING;
INSERT INTO public.estado (id, nome, sigla, id_pais) VALUES (25, 'Paraíba', 'PB', 1) ON CONFLICT DO NOTHING;
INSERT INTO autorizacao.perfil (id, nome, excluido) VALUES (8, 'Membro', false), (9, 'Servidor', false) ON CONFLICT DO NOTHING;
SELECT setval('public.pais_id_seq', GREATEST((SELECT max(id) FROM public.pais), (SELECT last_value FROM public.pais_id_seq)));
SELECT setval('public.estado_id_seq', GREATEST((SELECT max(id) FROM public.estado), (SELECT last_value FROM public.estado_id_seq)));
SELECT setval('autorizacao.perfil_id_seq', GREATEST((SELECT max(id) FROM autorizacao.perfil), (SELECT last_value FROM autorizacao.perfil_id_seq)));

-- public.termo is both the Termo entity and the join table of Promotoria.termos: rows added through
-- the join table take their id from the sequence.
ALTER TABLE public.termo ALTER COLUMN id SET DEFAULT nextval('public.termo_id_seq');

-- taxonomia.classes.cod_classe, read by native SQL, is kept equal to the class code (itens.cod_item).
ALTER TABLE taxonomia.classes ADD COLUMN IF NOT EXISTS cod_classe bigint;
CREATE OR REPLACE FUNCTION taxonomia.classes_cod_classe() RETURNS trigger AS $$
BEGIN
	NEW.cod_classe := (SELECT i.cod_item FROM taxonomia.itens i WHERE i.id = NEW.id_item);
	RETURN NEW;
END
$$ LANGUAGE plpgsql;
CREATE OR REPLACE TRIGGER classes_cod_classe BEFORE INSERT OR UPDATE ON taxonomia.classes
	FOR EACH ROW EXECUTE FUNCTION taxonomia.classes_cod_classe();
CREATE OR REPLACE FUNCTION taxonomia.itens_cod_classe() RETURNS trigger AS $$
BEGIN
	UPDATE taxonomia.classes SET cod_classe = NEW.cod_item WHERE id_item = NEW.id;
	RETURN NEW;
END
$$ LANGUAGE plpgsql;
CREATE OR REPLACE TRIGGER itens_cod_classe AFTER UPDATE OF cod_item ON taxonomia.itens
	FOR EACH ROW EXECUTE FUNCTION taxonomia.itens_cod_classe();
UPDATE taxonomia.classes c SET cod_classe = i.cod_item FROM taxonomia.itens i
	WHERE i.id = c.id_item AND c.cod_classe IS DISTINCT FROM i.cod_item;

-- The RH tables read over rh_database.properties (servants' photos); matricula is compared unquoted.
CREATE SCHEMA IF NOT EXISTS rh;
CREATE TABLE IF NOT EXISTS rh.tb_servidor (id_servidor bigint PRIMARY KEY, matricula bigint);
CREATE TABLE IF NOT EXISTS rh.tb_fotopessoa (fk_pessoa bigint PRIMARY KEY, imagem bytea);

-- supply (catalogo, almoxarifado, pesquisamercado, licitacao)

-- Reference rows named by constants: Natureza.NATUREZA_CONSUMO / NATUREZA_PERMANENTE (the ids are the
-- budget codes of the expense natures; 33903000 is also what the planning functions receive),
-- Modalidade.PREGAO_PRESENC / PREGAO_ELET / DISPENSA / INEXIGIBILIDADE (with the other modalities),
-- Licitacao.AGUARDANDO_PUBLICACAO = 1 and CANCELADA = 12 (situação), and the judgement criteria.
INSERT INTO catalogo.natureza (id, nome, excluido) VALUES
	(33903000, 'Material de consumo', false),
	(44905200, 'Equipamentos e material permanente', false)
ON CONFLICT (id) DO NOTHING;
INSERT INTO licitacao.modalidade (id, descricao, excluido) VALUES
	(1, 'Concorrência', false),
	(2, 'Tomada de preços', false),
	(3, 'Convite', false),
	(4, 'Concurso', false),
	(5, 'Leilão', false),
	(6, 'Pregão presencial', false),
	(7, 'Pregão eletrônico', false),
	(8, 'Dispensa', false),
	(9, 'Inexigibilidade', false)
ON CONFLICT (id) DO NOTHING;
INSERT INTO licitacao.situacao (id, descricao, excluido) VALUES
	(1, 'Aguardando publicação', false),
	(12, 'Cancelada', false)
ON CONFLICT (id) DO NOTHING;
INSERT INTO licitacao.julgamento (id, descricao, excluido) VALUES
	(1, 'Menor preço', false),
	(2, 'Melhor técnica', false),
	(3, 'Técnica e preço', false),
	(4, 'Maior lance ou oferta', false)
ON CONFLICT (id) DO NOTHING;
SELECT setval('catalogo.natureza_id_seq', GREATEST((SELECT max(id) FROM catalogo.natureza), (SELECT last_value FROM catalogo.natureza_id_seq)));
SELECT setval('licitacao.modalidade_id_seq', GREATEST((SELECT max(id) FROM licitacao.modalidade), (SELECT last_value FROM licitacao.modalidade_id_seq)));
SELECT setval('licitacao.situacao_id_seq', GREATEST((SELECT max(id) FROM licitacao.situacao), (SELECT last_value FROM licitacao.situacao_id_seq)));
SELECT setval('licitacao.julgamento_id_seq', GREATEST((SELECT max(id) FROM licitacao.julgamento), (SELECT last_value FROM licitacao.julgamento_id_seq)));

-- True when the date falls in that exercício (calendar year).
CREATE OR REPLACE FUNCTION almoxarifado.no_exercicio(timestamp, integer) RETURNS boolean AS $$
	SELECT extract(year FROM $1)::integer = $2
$$ LANGUAGE sql IMMUTABLE;

-- Last unit price paid for the item: the newest effected entry (not cancelled) that carries a price;
-- null when the item was never bought.
CREATE OR REPLACE FUNCTION almoxarifado.get_ultimo_preco(bigint) RETURNS numeric AS $$
	SELECT m.precounitario::numeric
	FROM almoxarifado.movimento m JOIN almoxarifado.estoque e ON e.id = m.id_estoque
	WHERE e.id_item = $1 AND m.tipo = 'E' AND m.status <> 'C' AND m.excluido = false
	AND m.precounitario IS NOT NULL
	ORDER BY m.datamovimento DESC, m.id DESC
	LIMIT 1
$$ LANGUAGE sql STABLE;

-- Average monthly consumption (CMM) of a stock: its exits (not cancelled) of the last twelve months
-- divided by twelve; 0 when there were none. get_cmm_setor counts only the exits to that sector.
CREATE OR REPLACE FUNCTION almoxarifado.get_cmm_setor(bigint, bigint) RETURNS numeric AS $$
	SELECT coalesce(sum(m.quantidade), 0)::numeric / 12
	FROM almoxarifado.movimento m
	WHERE m.id_estoque = $1 AND m.tipo = 'S' AND m.status <> 'C' AND m.excluido = false
	AND ($2 IS NULL OR m.id_setor = $2)
	AND m.datamovimento > now() - interval '12 months'
$$ LANGUAGE sql STABLE;
CREATE OR REPLACE FUNCTION almoxarifado.get_cmm(bigint) RETURNS numeric AS $$
	SELECT almoxarifado.get_cmm_setor($1, NULL)
$$ LANGUAGE sql STABLE;

-- Accounting balance of a stock: saldo times the last price (0 without a price).
CREATE OR REPLACE FUNCTION almoxarifado.saldo_contabil(bigint) RETURNS numeric AS $$
	SELECT coalesce((SELECT (e.saldoanterior + e.entradas - e.saidas)::numeric
		* coalesce(almoxarifado.get_ultimo_preco(e.id_item), 0)
		FROM almoxarifado.estoque e WHERE e.id = $1), 0)
$$ LANGUAGE sql STABLE;

-- ABC class of a stock within its almoxarifado, by yearly consumption value (cmm x 12 x last price):
-- the stocks that make the first 80% of the value are 'A', the next 15% 'B', the rest 'C'.
CREATE OR REPLACE FUNCTION almoxarifado.get_classe(bigint) RETURNS text AS $$
	SELECT coalesce((
		SELECT CASE WHEN a.total = 0 OR a.valor = 0 THEN 'C'
			WHEN coalesce(a.anterior, 0) < 0.80 * a.total THEN 'A'
			WHEN coalesce(a.anterior, 0) < 0.95 * a.total THEN 'B'
			ELSE 'C' END
		FROM (SELECT v.id, v.valor,
				sum(v.valor) OVER (ORDER BY v.valor DESC, v.id ROWS BETWEEN UNBOUNDED PRECEDING AND 1 PRECEDING) AS anterior,
				sum(v.valor) OVER () AS total
			FROM (SELECT e.id, almoxarifado.get_cmm(e.id) * 12 * coalesce(almoxarifado.get_ultimo_preco(e.id_item), 0) AS valor
				FROM almoxarifado.estoque e
				WHERE e.excluido = false
				AND e.id_almoxarifado = (SELECT x.id_almoxarifado FROM almoxarifado.estoque x WHERE x.id = $1)) v) a
		WHERE a.id = $1), 'C')
$$ LANGUAGE sql STABLE;

-- The last effected (not cancelled) movement of a stock.
CREATE OR REPLACE FUNCTION almoxarifado.get_ultimo_movimento_efetuado(bigint)
RETURNS TABLE (datamovimento timestamp, quantidade double precision) AS $$
	SELECT m.datamovimento, m.quantidade
	FROM almoxarifado.movimento m
	WHERE m.id_estoque = $1 AND m.status <> 'C' AND m.excluido = false
	ORDER BY m.datamovimento DESC, m.id DESC
	LIMIT 1
$$ LANGUAGE sql STABLE;

-- Purchase planning data of the stocks of the items of a natureza (one stock when the second argument
-- is given): cmm, current saldo, classe (stored or computed) and last price. The caller works out
-- ressuprir = cmm x months - saldo_atual.
CREATE OR REPLACE FUNCTION almoxarifado.planejamento_temporario_item(integer, bigint)
RETURNS TABLE (id_estoque bigint, id_item bigint, item_nome text, unidade text, id_almoxarifado bigint,
	almoxarifado text, classe text, cmm numeric, saldo_atual numeric, preco numeric) AS $$
	SELECT e.id, i.id, i.nome::text, u.nome::text, s.id, s.nome::text,
		coalesce(nullif(e.classe, ''), almoxarifado.get_classe(e.id))::text,
		almoxarifado.get_cmm(e.id),
		(e.saldoanterior + e.entradas - e.saidas)::numeric,
		almoxarifado.get_ultimo_preco(i.id)
	FROM almoxarifado.estoque e
	JOIN catalogo.item i ON i.id = e.id_item
	LEFT JOIN catalogo.unidade u ON u.id = i.id_unidinventario
	LEFT JOIN public.setor s ON s.id = e.id_almoxarifado
	WHERE e.excluido = false AND i.excluido = false AND i.id_natureza = $1
	AND ($2 IS NULL OR e.id = $2)
$$ LANGUAGE sql STABLE;
CREATE OR REPLACE FUNCTION almoxarifado.planejamento_temporario(integer)
RETURNS TABLE (id_estoque bigint, id_item bigint, item_nome text, unidade text, id_almoxarifado bigint,
	almoxarifado text, classe text, cmm numeric, saldo_atual numeric, preco numeric) AS $$
	SELECT * FROM almoxarifado.planejamento_temporario_item($1, NULL)
$$ LANGUAGE sql STABLE;

-- Yearly purchase planning from the inventory closed for an exercício (classe and cmm of the snapshot,
-- saldo of today): ressuprimento is what a four-month cycle needs beyond the saldo; tipo 'Y' when the
-- saldo covers at most one month (emergency), 'Z' when it covers less than the cycle, else 'X'.
CREATE OR REPLACE FUNCTION almoxarifado.planejamento(integer, integer)
RETURNS TABLE (id_estoque bigint, id_item bigint, item_nome text, unidade text, id_almoxarifado bigint,
	almoxarifado text, classe text, cmm numeric, saldo_atual numeric, ressuprimento numeric, tipo text) AS $$
	SELECT p.id_estoque, p.id_item, p.item_nome, p.unidade, p.id_almoxarifado, p.almoxarifado, p.classe,
		p.cmm, p.saldo_atual, greatest(p.cmm * 4 - p.saldo_atual, 0),
		CASE WHEN p.saldo_atual <= p.cmm THEN 'Y' WHEN p.saldo_atual < p.cmm * 4 THEN 'Z' ELSE 'X' END
	FROM (SELECT e.id AS id_estoque, i.id AS id_item, i.nome::text AS item_nome, u.nome::text AS unidade,
			s.id AS id_almoxarifado, s.nome::text AS almoxarifado, coalesce(inv.classe, 'C')::text AS classe,
			coalesce(inv.cmm, 0)::numeric AS cmm, (e.saldoanterior + e.entradas - e.saidas)::numeric AS saldo_atual
		FROM almoxarifado.inventario inv
		JOIN almoxarifado.estoque e ON e.id = inv.id_estoque
		JOIN catalogo.item i ON i.id = e.id_item
		LEFT JOIN catalogo.unidade u ON u.id = i.id_unidinventario
		LEFT JOIN public.setor s ON s.id = e.id_almoxarifado
		WHERE inv.exercicio = $2 AND e.excluido = false AND i.excluido = false AND i.id_natureza = $1) p
$$ LANGUAGE sql STABLE;

-- Stocks whose saldo is near the minimum (one month of consumption): at most two months' cover left.
CREATE OR REPLACE VIEW almoxarifado.vw_itens_saldo_proximo_minimo AS
	SELECT e.id_almoxarifado AS almoxarifado_id, s.nome::text AS almoxarifado_nome, e.id AS estoque_id,
		i.id AS item_id, i.nome::text AS item_nome, u.nome::text AS unidade,
		(e.saldoanterior + e.entradas - e.saidas)::numeric AS saldo, c.cmm, c.cmm AS estoque_minimo
	FROM almoxarifado.estoque e
	JOIN catalogo.item i ON i.id = e.id_item
	LEFT JOIN catalogo.unidade u ON u.id = i.id_unidinventario
	LEFT JOIN public.setor s ON s.id = e.id_almoxarifado
	CROSS JOIN LATERAL (SELECT almoxarifado.get_cmm(e.id) AS cmm) c
	WHERE e.excluido = false AND i.excluido = false AND c.cmm > 0
	AND (e.saldoanterior + e.entradas - e.saidas) <= 2 * c.cmm;

-- Per budget item and supplier, the supplier's lowest surveyed price (totalitem), the link
-- (pesquisaorcamento) that carries it and the supplier's name.
CREATE OR REPLACE VIEW pesquisamercado.vw_totais_orcamentos_por_fornecedor AS
	SELECT DISTINCT ON (io.id, p.id_fornecedor)
		io.id AS id_item_orcamento, io.id_item, io.id_orcamento, po.id AS id_pesquisa_item_orcamento,
		p.id_fornecedor, pe.nome::text AS fornecedor, p.preco::numeric AS totalitem
	FROM pesquisamercado.pesquisaorcamento po
	JOIN pesquisamercado.itemorcamento io ON io.id = po.id_itemorcamento AND io.excluido = false
	JOIN pesquisamercado.pesquisa p ON p.id = po.id_pesquisa AND p.excluido = false
	JOIN public.pessoa pe ON pe.id = p.id_fornecedor
	WHERE po.excluido = false
	ORDER BY io.id, p.id_fornecedor, p.preco, po.id;

-- assets (bensimoveis, bensmoveis, frotas)

-- Alert margins loaded by id: 1 licensing (LicenciamentoService), 2 insurance (SeguroService), 3 CNH (MotoristaService).
INSERT INTO frotas.margemalerta (id, descricao, dias, excluido) VALUES
	(1, 'Licenciamento', 30, false),
	(2, 'Seguro', 30, false),
	(3, 'CNH', 30, false)
ON CONFLICT (id) DO NOTHING;
SELECT setval('frotas.margemalerta_id_seq', GREATEST((SELECT max(id) FROM frotas.margemalerta), (SELECT last_value FROM frotas.margemalerta_id_seq)));

-- protocolo

-- Last time a user looked at the notification feed (ProtocoloService.quantidadeUltimasNotificacoes).
CREATE TABLE IF NOT EXISTS protocolo.conf_usuario (
	id_usuario bigint PRIMARY KEY,
	dataultimavisualizacaonotificacao timestamp
);

-- Reference rows named by constants: Preferencial.PREFERENCIAL_PRIORITARIO = 1; the órgão Orgao.DIAFU = 20 (a
-- pessoa of tipo 'O' with its orgao row) and TipoDocumento.TIPO_EXTRATO_DE_ATA = 140, of the signed extract of
-- minutes that the diário's task puts into the processes of a pauta.
INSERT INTO protocolo.preferencial (id, descricao) VALUES (1, 'Prioritário') ON CONFLICT DO NOTHING;
SELECT setval('protocolo.preferencial_id_seq', GREATEST((SELECT max(id) FROM protocolo.preferencial), (SELECT last_value FROM protocolo.preferencial_id_seq)));
INSERT INTO public.pessoa (id, nome, tipo, excluido) VALUES (20, 'DIAFU', 'O', false) ON CONFLICT DO NOTHING;
INSERT INTO public.orgao (id_pessoa, sigla, tipoorgao) VALUES (20, 'DIAFU', 'O') ON CONFLICT DO NOTHING;
SELECT setval('public.pessoa_id_seq', GREATEST((SELECT max(id) FROM public.pessoa), (SELECT last_value FROM public.pessoa_id_seq)));
INSERT INTO protocolo.tipodocumento (id, nome, ativo, dataregistro) VALUES (140, 'Extrato de Ata', true, now()) ON CONFLICT DO NOTHING;
SELECT setval('protocolo.tipodocumento_id_seq', GREATEST((SELECT max(id) FROM protocolo.tipodocumento), (SELECT last_value FROM protocolo.tipodocumento_id_seq)));

-- These tables are both an entity and the join table of a Classe/Movimento collection: rows added through
-- the join table take their id from the sequence.
ALTER TABLE protocolo.fluxoconversao ALTER COLUMN id SET DEFAULT nextval('protocolo.fluxoconversao_id_seq');
ALTER TABLE protocolo.conf_orgaoclasse ALTER COLUMN id SET DEFAULT nextval('protocolo.conf_orgaoclasse_id_seq');
ALTER TABLE protocolo.conf_grupoorgaoclasse ALTER COLUMN id SET DEFAULT nextval('protocolo.conf_grupoorgaoclasse_id_seq');
ALTER TABLE protocolo.conf_orgaomovimento ALTER COLUMN id SET DEFAULT nextval('protocolo.conf_orgaomovimento_id_seq');
ALTER TABLE protocolo.conf_movimentotipodocumento ALTER COLUMN id SET DEFAULT nextval('protocolo.conf_movimentotipodocumento_id_seq');
ALTER TABLE protocolo.conf_grupoorgaomovimento ALTER COLUMN id SET DEFAULT nextval('protocolo.conf_grupoorgaomovimento_id_seq');

-- Orgao and AgendamentoPauta (first commit) are mapped with @Where(clause="excluido='f'"), which Hibernate
-- applies to their own table in the collections of them (Orgao.subordinados, read by every inbox and draw;
-- Pauta.agendamentos, read when a diário with an extract of minutes is signed): the tables need the column.
ALTER TABLE public.orgao ADD COLUMN IF NOT EXISTS excluido boolean DEFAULT false;
ALTER TABLE protocolo.agendamentopauta ADD COLUMN IF NOT EXISTS excluido boolean NOT NULL DEFAULT false;

-- One row per interested person of a protocol. A document filed in a pasta counts for that pasta
-- (pasta_id); otherwise pasta_id is the protocol itself. Removed interested persons and documents taken
-- out of the pasta are left out.
CREATE OR REPLACE VIEW protocolo.protocolo_pessoas_interessadas_vw AS
SELECT pes.id AS pessoa_id,
	pes.nome AS pessoa_nome,
	s.matricula,
	pes.tipo AS pessoa_tipo,
	coalesce(pf.cpf, pj.cnpj) AS cpfcnpj,
	coalesce(pd.id_pasta, i.id_protocolo) AS pasta_id,
	i.dataregistro,
	i.id_servidor AS servidor_id
FROM protocolo.interessado i
JOIN public.pessoa pes ON pes.id = i.id_pessoa
LEFT JOIN public.pessoafisica pf ON pf.id_pessoa = pes.id
LEFT JOIN public.pessoajuridica pj ON pj.id_pessoa = pes.id
LEFT JOIN public.servidor s ON s.id = i.id_servidor
LEFT JOIN (protocolo.pastadocumento pd JOIN protocolo.protocolomovimento pdm
		ON pdm.id = pd.id_protocolomovimento AND pdm.dataexclusao IS NULL)
	ON pd.id_documento = i.id_protocolo AND pd.id_pastadocumento IS NULL
WHERE i.dataexclusao IS NULL;

-- Servants ranked by the number of movements they made (non-transparent, not deleted).
CREATE OR REPLACE VIEW protocolo.top_movimentadores_vw AS
SELECT s.id AS servidor_id,
	pes.id AS id_pessoa,
	pes.nome,
	s.matricula,
	count(*) AS quantidade
FROM protocolo.protocolomovimento pm
JOIN public.servidor s ON s.id = pm.id_servidorresponsavel
JOIN public.pessoa pes ON pes.id = s.id_pessoa
WHERE pm.dataexclusao IS NULL AND pm.transparente = false
GROUP BY s.id, pes.id, pes.nome, s.matricula
ORDER BY count(*) DESC, pes.nome;

-- One row per live process distributed to someone: the person of its last distribution (id = pessoa id),
-- the process's last movement, whether that movement archives it, the distribution date and the process's
-- current órgão.
CREATE OR REPLACE VIEW protocolo.movimentos_por_distribuicao_vw AS
SELECT pes.id AS id,
	pes.nome AS pessoa_nome,
	coalesce(m.movimento, mi.nome) AS movimento_nome,
	m.id_item AS id_movimento,
	m.cod_movimento AS movimento_codigo,
	coalesce(m.arquivamentomppb, false) AS arquivado,
	dm.dataregistro,
	p.id_orgaoatual AS id_orgao,
	p.id AS id_protocolo
FROM protocolo.protocolo p
JOIN protocolo.distribuicao d ON d.id_protocolomovimento = p.id_ultimadistribuicao
JOIN protocolo.protocolomovimento dm ON dm.id = d.id_protocolomovimento
JOIN diariooficial.efeito e ON e.id = d.id_designacao
JOIN public.servidor s ON s.id = e.id_servidor
JOIN public.pessoa pes ON pes.id = s.id_pessoa
JOIN taxonomia.movimentos m ON m.id_item = p.id_ultimomovimento
JOIN taxonomia.itens mi ON mi.id = m.id_item
WHERE p.dataexclusao IS NULL AND p.tipoprotocolo = 'P';

-- Notifications of a servant: the movements that others make on the protocols assigned to him (last
-- assignment still open), since the assignment. responsavel_id is the pessoa id of who made the movement,
-- usuario_id the servant's user (protocolo.conf_usuario).
CREATE OR REPLACE VIEW protocolo.notificacoes_vw AS
SELECT a.id_servidoratribuido AS servidor_id,
	rs.id_pessoa AS responsavel_id,
	rpes.nome AS responsavel_nome,
	pm.dataregistro AS data,
	(SELECT u.id FROM autorizacao.usuario u JOIN public.servidor sa ON sa.matricula = u.matricula
		WHERE sa.id = a.id_servidoratribuido ORDER BY u.id DESC LIMIT 1) AS usuario_id,
	p.id AS id_protocolo,
	p.tipoprotocolo,
	n.numero,
	pm.id AS id_protocolomovimento,
	coalesce(m.movimento, mi.nome) AS movimento_nome
FROM protocolo.protocolo p
JOIN protocolo.atribuicao a ON a.id_protocolomovimento = p.id_ultimaatribuicao AND a.devolvido = false
JOIN protocolo.protocolomovimento am ON am.id = a.id_protocolomovimento
JOIN protocolo.protocolomovimento pm ON pm.id_protocolo = p.id AND pm.dataregistro >= am.dataregistro
JOIN public.servidor rs ON rs.id = pm.id_servidorresponsavel
JOIN public.pessoa rpes ON rpes.id = rs.id_pessoa
LEFT JOIN protocolo.numeracao n ON n.id = p.id_numeracao
LEFT JOIN taxonomia.movimentos m ON m.id_item = pm.id_movimento
LEFT JOIN taxonomia.itens mi ON mi.id = pm.id_movimento
WHERE p.dataexclusao IS NULL AND pm.dataexclusao IS NULL AND pm.transparente = false
	AND pm.id_servidorresponsavel <> a.id_servidoratribuido;

-- Live processes holding sonegação (tax evasion) documents: the process's last movement (nome), the
-- process, the sum of the values of its sonegação documents and its registration date.
CREATE OR REPLACE VIEW protocolo.processos_com_movimento_sonegacao_vw AS
SELECT coalesce(m.movimento, mi.nome) AS nome,
	p.id AS id_pasta,
	sum(s.valor) AS valor,
	p.dataregistro
FROM protocolo.protocolo p
JOIN protocolo.pastadocumento pd ON pd.id_pasta = p.id AND pd.id_pastadocumento IS NULL
JOIN protocolo.protocolomovimento pdm ON pdm.id = pd.id_protocolomovimento AND pdm.dataexclusao IS NULL
JOIN protocolo.sonegacao s ON s.id_documento = pd.id_documento
LEFT JOIN taxonomia.movimentos m ON m.id_item = p.id_ultimomovimento
LEFT JOIN taxonomia.itens mi ON mi.id = p.id_ultimomovimento
WHERE p.dataexclusao IS NULL
GROUP BY coalesce(m.movimento, mi.nome), p.id, p.dataregistro;

-- Recomputes the last movement of the protocol with that number from its non-deleted, non-transparent
-- movements (after the diário tasks turn publications visible).
CREATE OR REPLACE FUNCTION protocolo.atualiza_ultimo_movimento(numero_protocolo text) RETURNS void AS $$
	UPDATE protocolo.protocolo p SET id_ultimomovimento = (
		SELECT pm.id_movimento FROM protocolo.protocolomovimento pm
		WHERE pm.id_protocolo = p.id AND pm.dataexclusao IS NULL AND pm.transparente = false
		ORDER BY pm.dataregistro DESC, pm.id DESC LIMIT 1)
	FROM protocolo.numeracao n
	WHERE n.id = p.id_numeracao AND n.numero = trim(numero_protocolo)
		AND EXISTS (SELECT 1 FROM protocolo.protocolomovimento pm WHERE pm.id_protocolo = p.id
			AND pm.dataexclusao IS NULL AND pm.transparente = false);
$$ LANGUAGE sql;

-- Per servant, the number of live processes concluded (assigned, not returned) to him in the órgão or
-- in its subordinate órgãos.
CREATE OR REPLACE FUNCTION protocolo.processos_conclusos(id_orgao bigint)
	RETURNS TABLE (id_servidor bigint, id_pessoa bigint, nome varchar, matricula varchar, quantidade bigint) AS $$
	SELECT s.id, pes.id, pes.nome::varchar, s.matricula::varchar, count(DISTINCT p.id)
	FROM protocolo.protocolo p
	JOIN protocolo.atribuicao a ON a.id_protocolomovimento = p.id_ultimaatribuicao
	JOIN public.servidor s ON s.id = a.id_servidoratribuido
	JOIN public.pessoa pes ON pes.id = s.id_pessoa
	WHERE a.devolvido = false AND p.dataexclusao IS NULL AND p.id_pasta IS NULL
		AND (p.id_orgaoatual = $1 OR p.id_orgaoatual IN
			(SELECT g.id_orgaosubordinado FROM public.grupotrabalho g WHERE g.id_orgaosuperior = $1))
	GROUP BY s.id, pes.id, pes.nome, s.matricula;
$$ LANGUAGE sql;

-- Reference row named by a constant: ged Pasta.PASTA_MPVIRTUAL_RAIZ, where every generated document file
-- is placed.
INSERT INTO ged.pasta (id, nomepasta, dataregistro) VALUES (20164, 'MPVirtual', now()) ON CONFLICT DO NOTHING;
SELECT setval('ged.pasta_id_seq', GREATEST((SELECT max(id) FROM ged.pasta), (SELECT last_value FROM ged.pasta_id_seq)));

-- diariooficial

-- Act texts and templates are longer than the default varchar(255) of the mapping.
DO $$
BEGIN
	IF (SELECT data_type FROM information_schema.columns WHERE table_schema = 'diariooficial' AND table_name = 'ato' AND column_name = 'texto') <> 'text' THEN
		ALTER TABLE diariooficial.ato ALTER COLUMN texto TYPE text;
	END IF;
	IF (SELECT data_type FROM information_schema.columns WHERE table_schema = 'diariooficial' AND table_name = 'ato' AND column_name = 'fundamentacao') <> 'text' THEN
		ALTER TABLE diariooficial.ato ALTER COLUMN fundamentacao TYPE text;
	END IF;
	IF (SELECT data_type FROM information_schema.columns WHERE table_schema = 'diariooficial' AND table_name = 'deferimentoprocesso' AND column_name = 'teor') <> 'text' THEN
		ALTER TABLE diariooficial.deferimentoprocesso ALTER COLUMN teor TYPE text;
	END IF;
END
$$;

-- Reference rows named by constants: GrupoAto.GRUPO_ATO_* (1-3), Escopo.TIPO_ESCOPO_TODAS_ATUACOES = 1 and the
-- scopes of the Designacao.ESCOPO_* siglas, TipoDocumento.TIPO_* and NaturezaAto.NATUREZA_* ids, each nature
-- with its text template (syntax of Bean.substituiModelo: {key}, {#efeitos}...{/efeitos}); the act reports end the
-- body at the last tab and print the signature lines themselves.
INSERT INTO diariooficial.grupoato (id, nome, ativo, excluido) VALUES
	(1, 'Procuradoria-Geral de Justiça', true, false),
	(2, '2ª Subprocuradoria-Geral de Justiça', true, false),
	(3, 'Conselho Superior do Ministério Público', true, false)
	ON CONFLICT DO NOTHING;

INSERT INTO diariooficial.escopo (id, nome, sigla, excluido) VALUES
	(1, 'Todas as atuações', 'T', false),
	(2, 'Processos', 'P', false),
	(3, 'Audiências', 'A', false),
	(4, 'Tribunal do Júri', 'J', false),
	(5, 'Inquéritos', 'I', false),
	(6, 'Processos cíveis', 'C', false),
	(7, 'Procedimentos extrajudiciais', 'E', false),
	(8, 'Execuções penais', 'Ex', false)
	ON CONFLICT DO NOTHING;

INSERT INTO diariooficial.tipodocumento (id, nome, geranumero, ativo, promotoria, excluido) VALUES
	(2, 'Portaria', true, true, false, false),
	(3, 'Resenha', false, true, false, false),
	(61, 'Portaria CGMP - PAD', true, true, false, false),
	(62, 'Portaria CGMP - Sindicância', true, true, false, false),
	(72, 'Extrato de Ata do Conselho Superior', false, true, false, false),
	(73, 'Extrato de Promotoria', false, true, true, false),
	(77, 'Ato', true, true, false, false),
	(78, 'Portaria de Promotoria', true, true, true, false)
	ON CONFLICT DO NOTHING;

INSERT INTO diariooficial.modelo (id, nome, conteudo, excluido) VALUES
	(1, 'Designação', '{ato.autoridade.tituloMaiusculas}, no uso de suas atribuições legais, RESOLVE designar:{#efeitos} {efeito.servidor.titulo} {efeito.servidor.nome}{efeito.servidor.matricula}{efeito.auxiliando}, para{efeito.encargo} {efeito.funcao.nome}, {efeito.orgao.nome}{efeito.vara}, {efeito.datas}{efeito.emVirtude};{/efeitos} {ato.fundamentacao}' || chr(9) || 'CUMPRA-SE.', false),
	(2, 'Promoção', '{ato.autoridade.tituloMaiusculas}, no uso de suas atribuições legais, RESOLVE promover, pelo critério de {ultimoEfeito.criterio}, nos termos do {ultimoEfeito.artigo} da Lei Orgânica, {#efeitos}{efeito.servidor.titulo} {efeito.servidor.nome}{efeito.servidor.matricula}, {efeito.servidor.funcaoAnterior.nome}, para o cargo de {efeito.funcao.nome} {efeito.orgao.nome}{/efeitos}.' || chr(9) || 'CUMPRA-SE.', false),
	(3, 'Remoção', '{ato.autoridade.tituloMaiusculas}, no uso de suas atribuições legais, RESOLVE remover, pelo critério de {ultimoEfeito.criterio}, nos termos do {ultimoEfeito.artigo} da Lei Orgânica, {#efeitos}{efeito.servidor.titulo} {efeito.servidor.nome}{efeito.servidor.matricula}, {efeito.servidor.funcaoAnterior.nome}, para o cargo de {efeito.funcao.nome} {efeito.orgao.nome}{/efeitos}.' || chr(9) || 'CUMPRA-SE.', false),
	(4, 'Dispensa de designação', '{ato.autoridade.tituloMaiusculas}, no uso de suas atribuições legais, RESOLVE dispensar{#efeitos}{efeito.apedido} {efeito.servidor.titulo} {efeito.servidor.nome}{efeito.servidor.matricula} da designação para{efeito.encargo} {efeito.funcaoEncerrada.nome}, a partir de {efeito.dataEncerramento}{/efeitos}.' || chr(9) || 'CUMPRA-SE.', false),
	(5, 'Lotação', '{ato.autoridade.tituloMaiusculas}, no uso de suas atribuições legais, RESOLVE lotar {#efeitos}{efeito.servidor.nome.com.sexo} {efeito.servidor.nome}{efeito.servidor.matricula} em {efeito.orgao.nome}, a partir de {efeito.dataInicial}{/efeitos}.' || chr(9) || 'CUMPRA-SE.', false),
	(6, 'Plantão', '{ato.autoridade.tituloMaiusculas}, no uso de suas atribuições legais, RESOLVE designar {#efeitos}{efeito.servidor.titulo} {efeito.servidor.nome}{efeito.servidor.matricula} para o plantão extraordinário em {efeito.orgao.nome}{efeito.datas}{/efeitos}.' || chr(9) || 'CUMPRA-SE.', false),
	(7, 'Agendamento', '{ato.autoridade.tituloMaiusculas}, no uso de suas atribuições legais, RESOLVE {#efeitos}conceder a {efeito.servidor.titulo} {efeito.servidor.nome}{efeito.servidor.matricula} férias relativas ao {efeito.periodoExercicio}, {efeito.periodoExtenso}{/efeitos}.' || chr(9) || 'CUMPRA-SE.', false),
	(8, 'Interrupção de agendamento', '{ato.autoridade.tituloMaiusculas}, no uso de suas atribuições legais, RESOLVE interromper, a partir de {ultimoEfeito.dataInterrupcao}, as férias de {#efeitos}{efeito.servidor.titulo} {efeito.servidor.nome}{efeito.servidor.matricula}, marcadas {efeito.agendamentoAnterior.periodoExtenso}{/efeitos}.' || chr(9) || 'CUMPRA-SE.', false),
	(9, 'Suspensão de agendamento', '{ato.autoridade.tituloMaiusculas}, no uso de suas atribuições legais, RESOLVE suspender, de {ultimoEfeito.dataSuspensaoInicial} a {ultimoEfeito.dataSuspensaoFinal}, as férias de {#efeitos}{efeito.servidor.titulo} {efeito.servidor.nome}{efeito.servidor.matricula}, marcadas {efeito.agendamentoAnterior.periodoExtenso}{/efeitos}.' || chr(9) || 'CUMPRA-SE.', false),
	(10, 'Resenha', '{ato.deferimentoProcessosTexto}', false),
	(11, 'Tornar sem efeito', '{ato.autoridade.tituloMaiusculas}, no uso de suas atribuições legais, RESOLVE tornar sem efeito o ato nº {ato.numeroAtoSemEfeito}: {ato.textoAtoSemEfeito}' || chr(9) || 'CUMPRA-SE.', false),
	(12, 'Exoneração', '{ato.autoridade.tituloMaiusculas}, no uso de suas atribuições legais, RESOLVE exonerar {#efeitos}{efeito.servidor.nome.com.sexo} {efeito.servidor.nome}{efeito.servidor.matricula}, a partir de {efeito.dataExoneracao}{/efeitos}.' || chr(9) || 'CUMPRA-SE.', false),
	(13, 'Instauração', '{ato.autoridade.tituloMaiusculas}, no uso de suas atribuições legais, RESOLVE instaurar {ato.fundamentacao}' || chr(9) || 'CUMPRA-SE.', false),
	(14, 'Tornar público', 'TORNA PÚBLICO {ato.fundamentacao}', false)
	ON CONFLICT DO NOTHING;

INSERT INTO diariooficial.naturezaato (id, nome, especifico, ativo, id_modelo, excluido) VALUES
	(47, 'Instaurar', false, true, 13, false),
	(60, 'Tornar público', false, true, 14, false),
	(1000, 'Designar para exercer suas funções', true, true, 1, false),
	(1004, 'Designar para responder cumulativamente', true, true, 1, false),
	(1008, 'Promoção', true, true, 2, false),
	(1009, 'Remoção', true, true, 3, false),
	(1010, 'Dispensar de designação', true, true, 4, false),
	(1011, 'Designar para função', true, true, 1, false),
	(1012, 'Interromper agendamento', true, true, 8, false),
	(1013, 'Suspender agendamento integralmente', true, true, 9, false),
	(1014, 'Suspender agendamento parcialmente', true, true, 9, false),
	(1015, 'Agendamento de férias', true, true, 7, false),
	(1016, 'Resenha', true, true, 10, false),
	(1017, 'Tornar sem efeito', true, true, 11, false),
	(1018, 'Substituir função', true, true, 1, false),
	(1019, 'Lotar servidor', true, true, 5, false),
	(1020, 'Designação coletiva', true, true, 1, false),
	(1021, 'Responder cumulativamente (coletiva)', true, true, 1, false),
	(1022, 'Dispensar (coletiva)', true, true, 4, false),
	(1023, 'Exonerar', true, true, 12, false),
	(1024, 'Designar para plantão', true, true, 6, false)
	ON CONFLICT DO NOTHING;

SELECT setval('diariooficial.grupoato_id_seq', GREATEST((SELECT max(id) FROM diariooficial.grupoato), (SELECT last_value FROM diariooficial.grupoato_id_seq)));
SELECT setval('diariooficial.escopo_id_seq', GREATEST((SELECT max(id) FROM diariooficial.escopo), (SELECT last_value FROM diariooficial.escopo_id_seq)));
SELECT setval('diariooficial.tipodocumento_id_seq', GREATEST((SELECT max(id) FROM diariooficial.tipodocumento), (SELECT last_value FROM diariooficial.tipodocumento_id_seq)));
SELECT setval('diariooficial.modelo_id_seq', GREATEST((SELECT max(id) FROM diariooficial.modelo), (SELECT last_value FROM diariooficial.modelo_id_seq)));
SELECT setval('diariooficial.naturezaato_id_seq', GREATEST((SELECT max(id) FROM diariooficial.naturezaato), (SELECT last_value FROM diariooficial.naturezaato_id_seq)));

-- Published, valid acts: in a diário that is neither cancelled nor excluded, and not excluded, republished
-- (corrected) or made void (as PautaService.pesquisarPautasAtosValidos).
CREATE OR REPLACE VIEW diariooficial.atos_publicados_validos_vw AS
SELECT a.id,
	a.id_diariooficial,
	a.excluido,
	a.numero,
	a.id_tipodocumento,
	a.id_pauta,
	a.dataefeito,
	d.datapublicacao,
	d.numeroedicao
FROM diariooficial.ato a
JOIN diariooficial.diariooficial d ON d.id = a.id_diariooficial
WHERE a.excluido = false AND d.excluido = false AND coalesce(d.cancelado, false) = false
	AND coalesce(a.republicado, false) = false AND coalesce(a.semefeito, false) = false;

-- One row per designation of a member (cargo of tipo 'M') made by a published, valid act.
-- designacao_tipoletra = Designacao.tipoDesignacao; ativo is 'A' while the designation is in force (as
-- Designacao.ativo(): one of its days is today, or no final date, or a final date not before today), else 'I'.
CREATE OR REPLACE VIEW diariooficial.mapa_por_membro_vw AS
SELECT des.id_efeito AS designacao_id,
	des.tipodesignacao AS designacao_tipoletra,
	CASE des.tipodesignacao WHEN 'T' THEN 'Titular' WHEN 'S' THEN 'Substituição' WHEN 'L' THEN 'Lotação'
		WHEN 'F' THEN 'Função' WHEN 'G' THEN 'Substituição de função' WHEN 'P' THEN 'Plantão'
		ELSE des.tipodesignacao END AS designacao_tipo,
	CASE WHEN des.datafinal IS NULL OR des.datafinal >= current_date
			OR EXISTS (SELECT 1 FROM diariooficial.efeitodata ed WHERE ed.id_efeito = des.id_efeito
				AND ed.excluido = false AND ed.data >= current_date AND ed.data < current_date + 1)
		THEN 'A' ELSE 'I' END AS ativo,
	s.id AS servidor_id,
	pes.nome AS servidor_nome,
	s.matricula AS servidor_matricula,
	f.id AS funcao_id,
	f.nome AS funcao_nome,
	o.id AS orgao_id,
	o.nome AS orgao_nome,
	des.datainicial,
	des.datafinal,
	des.exercercumular,
	des.auxiliar,
	a.id AS ato_id,
	a.numero AS ato_numero,
	a.datapublicacao
FROM diariooficial.designacao des
JOIN diariooficial.efeito e ON e.id = des.id_efeito AND e.excluido = false
JOIN diariooficial.atos_publicados_validos_vw a ON a.id = e.id_ato
JOIN public.servidor s ON s.id = e.id_servidor
JOIN public.pessoa pes ON pes.id = s.id_pessoa
JOIN recursoshumanos.cargo c ON c.id = s.id_cargo
JOIN recursoshumanos.tipocargo tc ON tc.id = c.id_tipocargo AND tc.tipo = 'M'
LEFT JOIN recursoshumanos.funcao f ON f.id = des.id_funcao
LEFT JOIN public.pessoa o ON o.id = des.id_orgao;

-- One row per valid leave scheduling (férias F, licença L, afastamento A) made by a published, valid act.
CREATE OR REPLACE VIEW diariooficial.mapa_agendamentos_vw AS
SELECT ag.id_efeito AS agendamento_id,
	ag.tipoagendamento AS tipoagendamentoletra,
	CASE ag.tipoagendamento WHEN 'F' THEN 'Férias' WHEN 'L' THEN 'Licença' WHEN 'A' THEN 'Afastamento'
		ELSE ag.tipoagendamento END AS tipoagendamento,
	s.id AS servidor_id,
	pes.nome AS servidor_nome,
	s.matricula AS servidor_matricula,
	ag.exercicio,
	ag.periodo,
	ag.datainicial,
	ag.datafinal,
	ag.datainterrupcao,
	ag.datasuspensaoinicial,
	ag.datasuspensaofinal,
	a.id AS ato_id,
	a.numero AS ato_numero,
	a.datapublicacao
FROM diariooficial.agendamento ag
JOIN diariooficial.efeito e ON e.id = ag.id_efeito AND e.excluido = false AND e.valido = true
JOIN diariooficial.atos_publicados_validos_vw a ON a.id = e.id_ato
JOIN public.servidor s ON s.id = e.id_servidor
JOIN public.pessoa pes ON pes.id = s.id_pessoa;

SELECT 1;
