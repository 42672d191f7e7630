/*
 * Prints a fixed day count split into years, months and days, using 360-day years and 30-day
 * months.
 */
package mppb.almoxarifado.model.entities;

public class Teste {
    
    public static void main(String[] args) {
        Long temposervico = 350L;
        // For 350, prints "0 anos, 11 meses e 20 dias"; a value of zero prints an empty line.
        System.out.println((temposervico == 0l ? "" : ((temposervico / 360) + " anos, " + ((temposervico % 360) / 30) + " meses e " + ((temposervico % 360) % 30) + " dias")));
    }
}
