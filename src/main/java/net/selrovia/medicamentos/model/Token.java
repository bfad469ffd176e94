/*
 * Wraps a token string; hasToken is false for null, empty or whitespace-only values such as three
 * spaces.
 */
package net.selrovia.medicamentos.model;

public class Token extends BaseModel {

    private String token;

    public String getToken() {
        return token;
    }

    public boolean hasToken() {
        return token != null && !token.trim().isEmpty();
    }

    public void setToken(String token) {
        this.token = token;
    }
}
