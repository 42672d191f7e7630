package mppb.diariooficial.model.service.task;

import br.gov.pb.mp.framework.util.date.DateUtil;

import java.util.Calendar;
import java.util.Date;

import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.publico.model.util.NotificacaoUsuarioTask;

public abstract class AbstractNotificaDiarioOficial extends NotificacaoUsuarioTask {

    /**
     * Both dates pass through primeiroSegundo before comparison, but dataRegistro does not.
     * Example: a diário published today and registered at 14:00 yields 14:35. A past publication
     * date yields today's value with no delay.
     */
    public Date getAPartirDe(DiarioOficial diarioOficial) {
        Date dataPublicacao = DateUtil.primeiroSegundo(diarioOficial.getDataPublicacao());
        Date dateHoje = DateUtil.primeiroSegundo(new Date());
        Date dataRegistro = diarioOficial.getDataRegistro();
        //Increase data and hour of execution of the task by 2100000 milliseconds = 35 minutes
        final int delay = 2100000;
        Date aPartirDe = null;
        if (dataPublicacao.before(dateHoje)) {//if the publication date is before today, start at the beginning of today without delay
            aPartirDe = dateHoje;
        } else if(dataPublicacao.equals(dateHoje)) { //if the publication date is equal to today, increase the delay of today plus the time from record of the publication at the Diario
            aPartirDe = DateUtil.addToDate(dataRegistro, Calendar.MILLISECOND, delay);
        } else {//if the publication day is a future day... add the delay started at that day
            aPartirDe = DateUtil.addToDate(dataPublicacao, Calendar.MILLISECOND, delay);
        }
        return aPartirDe;
    }
}
