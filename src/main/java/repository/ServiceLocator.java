/*
 * A lazily created singleton that builds every repository once, in field initializers, when the
 * locator itself is first created; callers then share those same instances for as long as the
 * static reference lives. Each field is typed by its repository interface, so swapping an
 * implementation touches only its initializer. Some pairings are not named alike: CidadeRepository
 * is backed by SearchServerSource and NovidadesRepository by NotificationServerSource.
 */
package repository;

import net.selrovia.medicamentos.datasource.server.DashboardServerSource;
import net.selrovia.medicamentos.datasource.server.LaboratorioServerSource;
import net.selrovia.medicamentos.datasource.server.MedicamentoServerSource;
import net.selrovia.medicamentos.datasource.server.NotificationServerSource;
import net.selrovia.medicamentos.datasource.server.SearchServerSource;
import net.selrovia.medicamentos.datasource.server.SolicitacaoServerSource;
import net.selrovia.medicamentos.datasource.server.TokenServerSource;
import net.selrovia.medicamentos.datasource.server.UserAccountServerSource;
import net.selrovia.medicamentos.datasource.server.UsuarioServerSource;

/**
 * Hands out the repositories; each one is the server source that talks to the API.
 */
public class ServiceLocator {

    /**
     * Null until the first getInstance call.
     */
    private static ServiceLocator instance;

    /**
     * All nine sources are built together, so creating the locator builds every one of them even
     * if only one repository is ever used.
     */
    private final UserRepository userRepository = new UserAccountServerSource();
    private final UsuarioRepository usuarioRepository = new UsuarioServerSource();
    private final MedicamentoRepository medicamentoRepository = new MedicamentoServerSource();
    private final LaboratorioRepository laboratorioRepository = new LaboratorioServerSource();
    private final CidadeRepository cidadeRepository = new SearchServerSource();
    private final DashboardRepository dashboardRepository = new DashboardServerSource();
    private final NovidadesRepository novidadesRepository = new NotificationServerSource();
    private final TokenRepository tokenRepository = new TokenServerSource();
    private final SolicitacaoRepository solicitacaoRepository = new SolicitacaoServerSource();

    /**
     * Synchronized so two threads racing on first use cannot create two locators, each with its
     * own set of sources; every later call still takes the lock.
     */
    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public UserRepository getUserRepository() {
        return userRepository;
    }

    public UsuarioRepository getUsuarioRepository() {
        return usuarioRepository;
    }

    public MedicamentoRepository getMedicamentoRepository() {
        return medicamentoRepository;
    }

    public LaboratorioRepository getLaboratorioRepository() {
        return laboratorioRepository;
    }

    public CidadeRepository getCidadeRepository() {
        return cidadeRepository;
    }

    public DashboardRepository getDashboardRepository() {
        return dashboardRepository;
    }

    public NovidadesRepository getNovidadesRepository() {
        return novidadesRepository;
    }

    public TokenRepository getTokenRepository() {
        return tokenRepository;
    }

    public SolicitacaoRepository getSolicitacaoRepository() {
        return solicitacaoRepository;
    }
}
