package kr.co.lordedor.hancomviewer.viewer;

public final class R {
}
