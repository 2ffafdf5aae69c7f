package com.lordedor.office.service;

interface IServiceCallback {
    void onHyperLink(in Map map);
}
