package com.tf.cvchart.view.ctrl.data;

public class ChartData {
}
