/*
 * Flattens a Novidade into the strings a news row shows: title, text and image URL from its
 * content, URI and title from its action, and the creation date formatted as day/month/four-digit
 * year. All values are taken once, in the constructor. A null news item or a null part leaves
 * those fields null, while a missing date becomes "". hasAction and hasImage tell the view which
 * optional parts to show.
 */
package app.viewmodel;

import java.util.Date;
import java.util.Optional;

import util.DateFormatter;
import net.selrovia.medicamentos.model.Acao;
import net.selrovia.medicamentos.model.Conteudo;
import net.selrovia.medicamentos.model.Novidade;

public class NewsItemViewModel extends androidx.lifecycle.ViewModel {

    private String title;
    private String text;
    private String imageUrl;
    private String actionUri;
    private String actionTitle;
    private String createdAtText;

    public NewsItemViewModel(Novidade news) {
        this.bind(news);
    }

    private void bind(Novidade news) {
        Optional.ofNullable(news).ifPresent(item -> {
            NewsItemViewModel.this.bindContent(item.getConteudo());
            NewsItemViewModel.this.bindAction(item.getAcao());
            NewsItemViewModel.this.formatDate(item.getCreatedAt());
        });
    }

    private void bindAction(Acao action) {
        Optional.ofNullable(action).ifPresent(item -> {
            NewsItemViewModel.this.actionUri = item.getUri();
            NewsItemViewModel.this.actionTitle = item.getTitulo();
        });
    }

    private void bindContent(Conteudo content) {
        Optional.ofNullable(content).ifPresent(item -> {
            NewsItemViewModel.this.title = item.getTitulo();
            NewsItemViewModel.this.text = item.getTexto();
            NewsItemViewModel.this.imageUrl = item.getUrlImagem();
        });
    }

    /**
     * Using "" rather than null means getCreatedAt never returns null.
     */
    private void formatDate(Date createdAt) {
        this.createdAtText = Optional.ofNullable(createdAt)
                .map(value -> DateFormatter.format(value, "dd/MM/yyyy"))
                .orElse("");
    }

    public String getCreatedAt() {
        return this.createdAtText;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getText() {
        return this.text;
    }

    public String getActionTitle() {
        return this.actionTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getActionUri() {
        return this.actionUri;
    }

    /**
     * An action counts only when both its title and its URI are non-null and non-empty. A URI
     * without a title is not enough.
     */
    public boolean hasAction() {
        return this.actionTitle != null && !this.actionTitle.isEmpty() && this.actionUri != null && !this.actionUri.isEmpty();
    }

    /**
     * A null or empty URL both mean there is no image to show.
     */
    public boolean hasImage() {
        return this.imageUrl != null && !this.imageUrl.isEmpty();
    }

}
