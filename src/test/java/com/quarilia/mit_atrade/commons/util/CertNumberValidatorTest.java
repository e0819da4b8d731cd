package com.quarilia.mit_atrade.commons.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The ID-card number rules the sign-up screen checks before opening an account. */
public class CertNumberValidatorTest {

    @Test
    public void eighteenDigitNumbersNeedTheRightCheckCode() {
        assertTrue(CertNumberValidator.isIdCardNumber("11010519491231002X"));
        assertTrue(CertNumberValidator.isIdCardNumber("11010519491231002x"));
        assertTrue(CertNumberValidator.isIdCardNumber("510108200002290017"));
        assertFalse(CertNumberValidator.isIdCardNumber("110105194912310021"));
        assertFalse(CertNumberValidator.isIdCardNumber("510108200002290018"));
    }

    @Test
    public void birthDateAndRegionMustBeReal() {
        // 2001-02-29 does not exist; the check code is right for the digits.
        assertFalse(CertNumberValidator.isIdCardNumber("510108200102290014"));
        // region 99 is no province
        assertFalse(CertNumberValidator.isIdCardNumber("990105194912310023"));
        // born in the future
        assertFalse(CertNumberValidator.isIdCardNumber("110105299912310020"));
    }

    @Test
    public void fifteenDigitNumbersAreNineteenHundreds() {
        assertTrue(CertNumberValidator.isIdCardNumber("110105491231002"));
        assertFalse(CertNumberValidator.isIdCardNumber("110105490231002"));
        assertFalse(CertNumberValidator.isIdCardNumber("11010549123100"));
        assertFalse(CertNumberValidator.isIdCardNumber("11010549123100A"));
    }

    @Test
    public void otherCertificatesAreLettersAndDigitsOnly() {
        assertTrue(CertNumberValidator.isAlphanumeric("G12345678"));
        assertFalse(CertNumberValidator.isAlphanumeric("G1234-5678"));
        assertFalse(CertNumberValidator.isAlphanumeric(""));
    }
}
