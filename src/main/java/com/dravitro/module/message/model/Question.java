/*
 * Read-only question data: the content text and the answers joined by '|'.
 */
package com.dravitro.module.message.model;

/**
 * 问答题（createquestion 的 question）
 */
public class Question {
    private String content;
    /**
     * 各答案以 | 分隔
     */
    private String answers;

    public String getContent() {
        return content;
    }

    public String getAnswers() {
        return answers;
    }
}
