/*
 * Plain data holder for an identification value and the title under which it is shown, using the
 * BaseModel base class; it has only getters and setters and no checks of its own.
 */
package net.selrovia.medicamentos.model.usuario;

import net.selrovia.medicamentos.model.BaseModel;

public class Documento extends BaseModel {

	private String identificacao;
	private String	    tituloDocumento;

	public String getIdentificacao() {
		return identificacao;
	}

	public String getTituloDocumento() {
		return tituloDocumento;
	}

	public void setIdentificacao(String identificacao) {
		this.identificacao = identificacao;
	}

	public void setTituloDocumento(String tituloDocumento) {
		this.tituloDocumento = tituloDocumento;
	}
}
