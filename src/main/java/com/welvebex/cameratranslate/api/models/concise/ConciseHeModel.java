package com.welvebex.cameratranslate.api.models.concise;

/**
 * Gson model of the "he" section. No member of it is shown.
 */
public class ConciseHeModel {
}
