/*
 * Holds one text verification challenge: the question characters, the subset that forms the
 * answer, an image for each, and the TextConfig that sets the grid layout. getAnswerNum turns
 * answer characters into their positions in question, getUnitList splits the question into grid
 * cells, and the Base64 getters turn the images into PNG data URIs. question must be set before
 * getAnswerNum or getUnitList can give results.
 */
package com.calrenor.utils.code;

import com.calrenor.utils.code.generator.TextConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;

/**
 * @Description 文字验证码
 */
public class TextSecurityCode {
    private char[] question;
    private char[] answer;
    private BufferedImage questionImg;
    private BufferedImage answerImg;
    private TextConfig conf;

    public char[] getQuestion() {
        return question;
    }

    public void setQuestion(char[] question) {
        this.question = question;
    }

    public char[] getAnswer() {
        return answer;
    }

    /**
     * Needs question to be set whenever answer is. Each answer character maps to the last index in
     * question that holds it, and a character that is not found stays 0. Example: question
     * {a,b,c,d} with answer {c,a} gives {2,0}. A null answer gives an empty array.
     */
    public int[] getAnswerNum() {
        if(this.answer!=null) {
            int[] result = new int[answer.length];
            for (int i=0; i<this.answer.length; i++) {
                for (int j=0; j<this.question.length; j++) {
                    if(this.answer[i]==this.question[j])
                        result[i]=j;
                }
            }
            return result;
        }
        return new int[0];
    }

    public void setAnswer(char[] answer) {
        this.answer = answer;
    }

    public BufferedImage getQuestionImg() {
        return questionImg;
    }

    public String getBase64QuestionImg() {
        if(questionImg!=null){
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // If the write fails, the stack trace is printed and the method falls through to
                // return "", the same result as for a missing image.
                ImageIO.write(questionImg, "png", baos);
                return "data:image/png;base64," + Base64.encodeBase64String(baos.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (baos!=null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    baos = null;
                }
            }
        }
        return "";
    }
    
    public void setQuestionImg(BufferedImage questionImg) {
        this.questionImg = questionImg;
    }

    public BufferedImage getAnswerImg() {
        return answerImg;
    }

    public String getBase64AnswerImg() {
        if(answerImg!=null){
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // Same PNG data-URI encoding as getBase64QuestionImg, applied to answerImg.
                ImageIO.write(answerImg, "png", baos);
                return "data:image/png;base64,"+Base64.encodeBase64String(baos.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (baos!=null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    baos = null;
                }
            }
        }
        return "";
    }
    
    public void setAnswerImg(BufferedImage answerImg) {
        this.answerImg = answerImg;
    }

    public TextConfig getConf() {
        return conf;
    }

    public void setConf(TextConfig conf) {
        this.conf = conf;
    }

    /**
     * 获取验证码单元列表
     * @return
     */
    public List<Unit> getUnitList(){
        if(this.question!=null) {
            int k = 0;
            List<Unit> result = new ArrayList<Unit>(this.question.length);
            // Walks the matrixSize by matrixSize grid row by row, so question needs at least
            // matrixSize squared characters and conf must be set. The offsets grow with the loop
            // indices: with matrixSize 3 and unitSize 40, k=4 gets i=1, j=1 and offsets 40 and 40.
            for (int j=0; j<conf.getMatrixSize(); j++) {
                for (int i=0 ; i<conf.getMatrixSize(); i++) {
                    result.add(new Unit(i*conf.getUnitSize(),j*conf.getUnitSize(), conf.getUnitSize(),conf.getUnitSize(),question[k]));
                    ++k;
                }
            }
            return result;
        }
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        return "TextSecurityCode [question=" + Arrays.toString(question) + ", answer=" + Arrays.toString(answer) + ", questionImg=" + questionImg
                + ", answerImg=" + answerImg + ", conf=" + conf + "]";
    }
    
}
