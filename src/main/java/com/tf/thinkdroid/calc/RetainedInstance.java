package com.tf.thinkdroid.calc;

/**
 * What a recreated CalcViewerActivity finds as its last non-configuration instance when the
 * document it showed is still in memory: onRestoreInstanceState then reopens that document
 * instead of loading the file again.
 */
final class RetainedInstance {
}
