// Leaflet table page (BulaTabelaActivity). The activity calls no script function: the page is
// only zoomed by the WebView, so this file has nothing to do.
