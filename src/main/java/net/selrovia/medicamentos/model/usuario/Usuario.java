/*
 * Data holder for an app user: their profile, the profession, specialty, city and document they
 * are linked to, and their account state. The boolean-style checks are computed from the stored
 * fields instead of being stored themselves, and they treat null wrappers as false. toSentryMap
 * turns a chosen set of these fields into strings for error reporting.
 */
package net.selrovia.medicamentos.model.usuario;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.selrovia.medicamentos.model.BaseModel;
import net.selrovia.medicamentos.model.Sexo;

public class Usuario extends BaseModel {

	/**
	 * Boxed so that a missing value can be told apart, but isCadastroCompleto reads null as false.
	 */
	private Boolean			cadastroCompleto;
	private Cidade			cidade;
	private String			codigo;
	private Date			dataNascimento;
	private Date			dataUltimoAcesso;
	private Documento		documento;
	private String			email;
	private Boolean			emailConfirmado;
	private Especialidade	especialidade;
	/**
	 * Only its sign is read here: a negative value marks the account as expired in
	 * isUsuarioExpirado.
	 */
	private Long			expiracaoCadastro;
	private String			nome;
	private Profissao		profissao;
	private String			senha;
	private Sexo			sexo;

	public Cidade getCidade() {
		return cidade;
	}

	public String getCodigo() {
		return codigo;
	}

	public Date getDataNascimento() {
		return dataNascimento;
	}

	public Date getDataUltimoAcesso() {
		return dataUltimoAcesso;
	}

	public Documento getDocumento() {
		return documento;
	}

	public String getEmail() {
		return email;
	}

	public Especialidade getEspecialidade() {
		return especialidade;
	}

	public Long getExpiracaoCadastro() {
		return expiracaoCadastro;
	}

	public String getNome() {
		return nome;
	}

	public Profissao getProfissao() {
		return profissao;
	}

	public String getSenha() {
		return senha;
	}

	public Sexo getSexo() {
		return sexo;
	}

	public boolean isCadastroCompleto() {
		// Null-safe unboxing: null and FALSE both give false, so an unset value counts as an
		// incomplete registration.
		return cadastroCompleto != null && cadastroCompleto;
	}

	public boolean isEmailConfirmado() {
		return emailConfirmado != null && emailConfirmado;
	}

	public boolean isProfissaoUsuario(Profissao profissao) {
		// A null profession or a null code both collapse to 0, so two users with no profession
		// match. For example, a null argument against a user whose profession code is null
		// compares 0 == 0 and returns true, while code 5 against code 7 returns false.
		long codigoProfissao = profissao != null && profissao.getCodigo() != null ? profissao.getCodigo() : 0;
		long codigoProfissaoUsuario = this.profissao != null && this.profissao.getCodigo() != null ? this.profissao.getCodigo() : 0;
		return codigoProfissao == codigoProfissaoUsuario;
	}

	public boolean isUsuarioExpirado() {
		// Null means no expiry is set and gives false; only a value below zero, such as -1, gives
		// true, and 0 gives false.
		return expiracaoCadastro != null && expiracaoCadastro < 0;
	}

	public boolean isVisitante() {
		// A user with a null or all-whitespace e-mail counts as a visitor, so "  " is treated the
		// same as null.
		return email == null || email.trim().length() == 0;
	}

	public boolean needUpdateData() {
		// Only registered users, meaning those with a non-blank e-mail, can be asked to update
		// their data, and only while cadastroCompleto is not TRUE.
		return !isVisitante() && !isCadastroCompleto();
	}

	public void setCadastroCompleto(Boolean cadastroCompleto) {
		this.cadastroCompleto = cadastroCompleto;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public void setDataUltimoAcesso(Date dataUltimoAcesso) {
		this.dataUltimoAcesso = dataUltimoAcesso;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmailConfirmado(Boolean emailConfirmado) {
		this.emailConfirmado = emailConfirmado;
	}

	public void setEspecialidade(Especialidade especialidade) {
		this.especialidade = especialidade;
	}

	public void setExpiracaoCadastro(Long expiracaoCadastro) {
		this.expiracaoCadastro = expiracaoCadastro;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setProfissao(Profissao profissao) {
		this.profissao = profissao;
	}

	public void setSenha(String password) {
		this.senha = password;
	}

	public void setSexo(Sexo sexo) {
		this.sexo = sexo;
	}

	/**
	 * Concatenating with "" turns null fields into the text "null", and objects into their
	 * toString output, such as Profissao's code-and-name form. codigo is stored as is and may be
	 * null. nome, email, senha and documento are left out of the map.
	 */
	public Map <String, String> toSentryMap() {
		Map<String, String> map = new HashMap<>();
		map.put("codigo", codigo);
		map.put("dataNascimento", dataNascimento + "");
		map.put("sexo", sexo + "");
		map.put("profissao", profissao + "");
		map.put("especialidade", especialidade + "");
		map.put("cidade", cidade + "");
		map.put("emailConfirmado", emailConfirmado + "");
		map.put("cadastroCompleto", cadastroCompleto + "");
		map.put("expiracaoCadastro", expiracaoCadastro + "");
		map.put("dataUltimoAcesso", dataUltimoAcesso + "");
		return map;
	}
}
