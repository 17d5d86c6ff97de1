package com.jalnotia.manager.ui;
public class JalnotiaAppMainActivity extends PangliActivity {}
