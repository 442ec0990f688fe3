/*
 * Builds the two view models the factory knows, ConnectViewModel and SplashViewModel, each from
 * the application and repository given once at construction. create compares classes by identity,
 * so a subclass of either is not matched.
 */
package app.noon.ang.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.noon.ang.api.repository.AppRepository;

/**
 * Creates the V2Ray view models with the application and the repository.
 */
public class ViewModelProviderFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final AppRepository repository;

    public ViewModelProviderFactory(Application application, AppRepository repository) {
        this.application = application;
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass == ConnectViewModel.class) {
            return (T) new ConnectViewModel(application, repository);
        }
        if (modelClass == SplashViewModel.class) {
            return (T) new SplashViewModel(application, repository);
        }
        // Any class not listed above fails here at runtime, so a new view model needs its own
        // branch.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
