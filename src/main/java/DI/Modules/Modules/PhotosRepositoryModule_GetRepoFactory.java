/*
 * Wraps PhotosRepositoryModule.getRepo as a Factory. The stored Context provider is queried on
 * every get, and its result is handed to the module to build a MessagePhotosRepository.
 */
package DI.Modules.Modules;

import Repositories.MessagePhotosRepository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhotosRepositoryModule_GetRepoFactory implements Factory<MessagePhotosRepository> {
  private final PhotosRepositoryModule module;

  private final Provider<Context> ctxProvider;

  public PhotosRepositoryModule_GetRepoFactory(
      PhotosRepositoryModule module, Provider<Context> ctxProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public MessagePhotosRepository get() {
    // A fresh repository is returned on each call. A null from the module makes checkNotNull throw
    // a NullPointerException with this text.
    return Preconditions.checkNotNull(
        module.getRepo(ctxProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessagePhotosRepository> create(
      PhotosRepositoryModule module, Provider<Context> ctxProvider) {
    return new PhotosRepositoryModule_GetRepoFactory(module, ctxProvider);
  }
}
