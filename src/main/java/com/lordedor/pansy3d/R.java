package com.lordedor.pansy3d;

public final class R {
}
