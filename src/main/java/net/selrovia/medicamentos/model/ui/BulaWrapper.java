/*
 * Carries one Bula screen's state as a serializable bundle: the medication code, the Bula, its
 * title, the zoom level, the full-screen flag and the content's top padding.
 */
package net.selrovia.medicamentos.model.ui;

import java.io.Serializable;

import net.selrovia.medicamentos.model.medicamento.Bula;

public class BulaWrapper implements Serializable {

    private long codigoMedicamento;
    private String titulo;
    private Bula bula;
    private int currentZoom;
    private boolean isFullScreen;
    private int contentPaddingTop;

    /**
     * Leaves every field at its Java default of zero, false or null.
     */
    public BulaWrapper() {
    }

    /**
     * The title comes from the Bula's type title when a Bula is given and stays null otherwise;
     * full screen and padding keep their defaults of false and zero.
     */
    public BulaWrapper(final long codigoMedicamento, final Bula bula, final int currentZoom) {
        this.codigoMedicamento = codigoMedicamento;
        this.bula = bula;
        this.currentZoom = currentZoom;
        this.titulo = (bula != null) ? bula.getTituloTipo() : null;
    }

    public Bula getBula() {
        return bula;
    }

    public long getCodigoMedicamento() {
        return codigoMedicamento;
    }

    public int getContentPaddingTop() {
        return contentPaddingTop;
    }

    public int getCurrentZoom() {
        return currentZoom;
    }

    public String getTitulo() {
        return titulo;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setBula(final Bula bula) {
        this.bula = bula;
    }

    public void setCodigoMedicamento(final long codigoMedicamento) {
        this.codigoMedicamento = codigoMedicamento;
    }

    public void setContentPaddingTop(final int contentPaddingTop) {
        this.contentPaddingTop = contentPaddingTop;
    }

    public void setCurrentZoom(final int currentZoom) {
        this.currentZoom = currentZoom;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public void setTitulo(final String titulo) {
        this.titulo = titulo;
    }

}
