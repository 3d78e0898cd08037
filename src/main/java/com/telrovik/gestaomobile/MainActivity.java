package com.telrovik.gestaomobile;

import com.getcapacitor.BridgeActivity;

// Sem lógica customizada: tudo é delegado ao runtime Capacitor.
// A Activity apenas hospeda o WebView.
public class MainActivity extends BridgeActivity {}
