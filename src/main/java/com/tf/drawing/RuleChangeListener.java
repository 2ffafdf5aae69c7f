package com.tf.drawing;

/**
 * This interface provides the ability to listen rule changes.
 */
public interface RuleChangeListener {

    /**
     * This method will be invoked when rule changes.
     * 
     * @param newRule new Rule 
     * @param oldRule old Rule 
     * @see com.tf.drawing.Rule
     */
    public void onRulesChanged(Rule newRule, Rule oldRule);
}
