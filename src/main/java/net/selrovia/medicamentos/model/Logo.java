/*
 * Six nullable strings under the names t120 to t600, read by Gson from matching JSON keys.
 * Laboratorio holds one of these under the "logos" key.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.Nullable;

/**
 * No field is derived or validated; any of the six may be null independently.
 */
public class Logo extends BaseModel {

    private String t120;

    private String t180;

    private String t240;

    private String t360;

    private String t480;

    private String t600;

    public Logo() {
    }

    @Nullable
    public String getT120() {
        return t120;
    }

    @Nullable
    public String getT180() {
        return t180;
    }

    @Nullable
    public String getT240() {
        return t240;
    }

    @Nullable
    public String getT360() {
        return t360;
    }

    @Nullable
    public String getT480() {
        return t480;
    }

    @Nullable
    public String getT600() {
        return t600;
    }

    public void setT120(@Nullable final String t120) {
        this.t120 = t120;
    }

    public void setT180(@Nullable final String t180) {
        this.t180 = t180;
    }

    public void setT240(@Nullable final String t240) {
        this.t240 = t240;
    }

    public void setT360(@Nullable final String t360) {
        this.t360 = t360;
    }

    public void setT480(@Nullable final String t480) {
        this.t480 = t480;
    }

    public void setT600(@Nullable final String t600) {
        this.t600 = t600;
    }
}
