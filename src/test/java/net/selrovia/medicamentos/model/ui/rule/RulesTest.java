/*
 * Exercises the form validation rules one at a time. Each rule takes its error message in the
 * constructor, returns it from getError, and answers validate with true or false for a single
 * value. CompositeValidationRule is checked with a small fake input that counts how often it is
 * validated again.
 */
package net.selrovia.medicamentos.model.ui.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.selrovia.medicamentos.model.ui.FormInputLayoutInterface;

public class RulesTest {

    @Test
    public void requiredRuleRefusesEmptyOnly() {
        RequiredRule rule = new RequiredRule("obrigatório");
        assertFalse(rule.validate(null));
        assertFalse(rule.validate(""));
        // A single space passes, so RequiredRule does not trim; only null and the empty string
        // fail.
        assertTrue(rule.validate(" "));
        assertEquals("obrigatório", rule.getError());
    }

    @Test
    public void minLengthRuleCountsTrimmedText() {
        MinLengthRule rule = new MinLengthRule("curta", 6);
        assertFalse(rule.validate(null));
        // Five letters padded with spaces fail a minimum of six, so the padding is not counted.
        assertFalse(rule.validate("  abcde  "));
        assertTrue(rule.validate("abcdef"));
    }

    @Test
    public void completeNameRuleNeedsTwoWords() {
        CompleteNameRule rule = new CompleteNameRule("incompleto");
        // One word fails even when surrounded by spaces, and null fails too.
        assertFalse(rule.validate(" Ana "));
        assertFalse(rule.validate(null));
        assertTrue(rule.validate("Ana Maria"));
    }

    @Test
    public void emailRuleNeedsWholeAddress() {
        EmailRule rule = new EmailRule("inválido");
        assertTrue(rule.validate("ana@exemplo.com.br"));
        assertFalse(rule.validate("ana@"));
        assertFalse(rule.validate("ana exemplo.com"));
        assertFalse(rule.validate(null));
        assertEquals("inválido", rule.getError());
    }

    @Test
    public void equalAndDifferentRulesCompareIgnoringCase() {
        // CompareValueInterface has a single method, so a lambda can supply the value to compare
        // against; it differs from the first address below only in case.
        CompareValueInterface other = () -> "Ana@Exemplo.com";
        assertTrue(new EqualThanRule("diferente", other).validate("ana@exemplo.com"));
        assertFalse(new EqualThanRule("diferente", other).validate("bia@exemplo.com"));
        assertFalse(new DifferentThanRule("igual", other).validate("ana@exemplo.com"));
        assertTrue(new DifferentThanRule("igual", other).validate("bia@exemplo.com"));
    }

    @Test
    public void compositeRuleRevalidatesTouchedInputsOnly() {
        Input touched = new Input("texto");
        Input untouched = new Input("");
        CompositeValidationRule<String> rule = new CompositeValidationRule<>(new RequiredRule("obrigatório"), touched, untouched);

        // The empty value fails the wrapped RequiredRule, and that rule's message becomes the
        // composite's error; only the input that already holds text is validated again.
        assertFalse(rule.validate(""));
        assertEquals("obrigatório", rule.getError());
        assertEquals(1, touched.validations);
        assertEquals(0, untouched.validations);
    }

    /**
     * Minimal FormInputLayoutInterface: fixed text, never an error, and a validate that always
     * succeeds while counting its calls.
     */
    private static class Input implements FormInputLayoutInterface {
        private final String text;
        int validations;

        Input(String text) {
            this.text = text;
        }

        @Override
        public CharSequence getError() {
            return null;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public boolean hasError() {
            return false;
        }

        @Override
        public boolean validate() {
            validations++;
            return true;
        }
    }
}
