package com.telrovik.gestaomobile;

import static org.junit.Assert.*;

import android.net.Uri;
import android.webkit.*;
import androidx.core.content.FileProvider;
import com.getcapacitor.Bridge;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void abreAPaginaDoApp() throws Exception {
        // Registers a fake current WebView package before the activity is built, so one exists
        // during setup.
        var webView = new android.content.pm.PackageInfo();
        webView.packageName = "com.android.webview";
        webView.versionName = "120";
        org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(webView);
        var bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
        assertEquals("https://localhost", Shadows.shadowOf(bridge.getWebView()).getLastLoadedUrl());
        var pagina = new String(pedir(bridge, "/").getData().readAllBytes());
        assertTrue(pagina.contains("<body>Gestão Mobile") && pagina.contains("nativeBridge"));
        assertEquals(404, pedir(bridge, "/nada.js").getStatusCode());
    }

    private WebResourceResponse pedir(Bridge bridge, String caminho) {
        // The proxy answers getUrl with localhost plus the path; every other call gets an empty
        // map, which covers getRequestHeaders.
        var pedido = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { WebResourceRequest.class },
            (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse("https://localhost" + caminho) : java.util.Map.of());
        return bridge.getLocalServer().shouldInterceptRequest((WebResourceRequest) pedido);
    }

    @Test
    public void compartilhaSoArquivosDoCache() throws Exception {
        var context = RuntimeEnvironment.getApplication();
        var autoridade = "com.telrovik.gestaomobile.fileprovider";
        var arquivo = context.getCacheDir().toPath().resolve("a.txt");
        Files.writeString(arquivo, "Gestão");
        Uri uri = FileProvider.getUriForFile(context, autoridade, arquivo.toFile());
        assertEquals("content://" + autoridade + "/cache/a.txt", uri.toString());
        assertEquals("Gestão", new String(context.getContentResolver().openInputStream(uri).readAllBytes()));
        // The files directory lies outside the shareable paths, so getUriForFile throws.
        assertThrows(IllegalArgumentException.class, () -> FileProvider.getUriForFile(context, autoridade, context.getFilesDir()));
    }
}
