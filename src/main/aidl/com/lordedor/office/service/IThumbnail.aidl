package com.lordedor.office.service;

interface IThumbnail {
    boolean initialize();
    String getThumbnail(String input, String output, int prop);
    void unInitialize();
}
