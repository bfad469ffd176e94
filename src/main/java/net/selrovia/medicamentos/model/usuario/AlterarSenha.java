/*
 * Holds the current and new password through plain getters and setters, and takes Serializable and
 * a shallow clone from BaseModel.
 */
package net.selrovia.medicamentos.model.usuario;

import net.selrovia.medicamentos.model.BaseModel;

/**
 * The current and the new password, both already hashed, for a password change.
 */
public class AlterarSenha extends BaseModel {

	private String	senhaAtual;
	private String	senhaNova;

	public String getSenhaAtual() {
		return senhaAtual;
	}

	public String getSenhaNova() {
		return senhaNova;
	}

	public void setSenhaAtual(String senhaAtual) {
		this.senhaAtual = senhaAtual;
	}

	public void setSenhaNova(String senhaNova) {
		this.senhaNova = senhaNova;
	}
}
