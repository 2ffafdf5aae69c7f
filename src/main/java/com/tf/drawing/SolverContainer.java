package com.tf.drawing;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds the solver rules by rule id.
 */
public class SolverContainer implements Serializable {
 
    private static final long serialVersionUID = -8767050356757720315L;


    /* Hashtable of the solver rules. */
    public Hashtable rules;

    /** Last rule id. */
    public int lastRuleID;
    
    /**
     * Rule change listeners.
     */
    public transient List ruleListeners;

    public SolverContainer() {
        rules = new Hashtable();
        lastRuleID = 0;
    }
    
    /**
     * Advances the last rule ID.
     */
    public final void nextRuleID() {
        ++lastRuleID;
    }

    /**
     * Add the given solver rule.
     *
     * @param rule
     *        the solver rule
     */
    public final void putRule(Rule rule) {
        int ruleID = rule.ruleID;
        // The int id is boxed for the Hashtable; oldRule is null for a new id.
        Rule oldRule = (Rule) rules.get(ruleID);
        rules.put(ruleID, rule);

        // lastRuleID never goes down, so nextRuleID keeps moving past every stored id.
        if (ruleID > lastRuleID) {
            lastRuleID = ruleID;
        }

        // Listeners are transient and are null after deserialization until set again.
        if (ruleListeners != null) {
        	for (int i = 0; i < ruleListeners.size(); i++) {
        		((RuleChangeListener) ruleListeners.get(i)).onRulesChanged(oldRule, rule);
        	}
        }
    }

    /**
     * Get the solver rules
     *
     * @return the solver rules
     */
    public final Rule[] getRules() {
        // Order follows the Hashtable and is not sorted by id.
        return (Rule[]) rules.values().toArray(new Rule[rules.size()]);
    }
}
