/*
 * Builds a FilesListViewModel from four providers: the list interactor, shared storage utilities,
 * a files string provider and a date utility. The factory keeps only the providers. Every get()
 * call resolves one value from each provider and passes them to newInstance, which calls the view
 * model constructor directly.
 */
package com.vallelix.feature.file.list;

import com.vallelix.usecase.FilesStringProvider;
import com.vallelix.util.DateUtil;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilesListViewModel_Factory implements Factory<FilesListViewModel> {
  private final Provider<FilesListInteractor> interactorProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<FilesStringProvider> filesStringProvider;

  private final Provider<DateUtil> dateUtilProvider;

  public FilesListViewModel_Factory(Provider<FilesListInteractor> interactorProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<FilesStringProvider> filesStringProvider, Provider<DateUtil> dateUtilProvider) {
    this.interactorProvider = interactorProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.filesStringProvider = filesStringProvider;
    this.dateUtilProvider = dateUtilProvider;
  }

  @Override
  public FilesListViewModel get() {
    // The argument order must match newInstance and the constructor; because the four parameter
    // types all differ, a swapped argument fails to compile rather than silently mixing values.
    return newInstance(interactorProvider.get(), sharedStorageUtilsProvider.get(), filesStringProvider.get(), dateUtilProvider.get());
  }

  public static FilesListViewModel_Factory create(Provider<FilesListInteractor> interactorProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<FilesStringProvider> filesStringProvider, Provider<DateUtil> dateUtilProvider) {
    return new FilesListViewModel_Factory(interactorProvider, sharedStorageUtilsProvider, filesStringProvider, dateUtilProvider);
  }

  /**
   * Static so that callers holding ready-made dependencies can build a view model without any
   * provider.
   */
  public static FilesListViewModel newInstance(FilesListInteractor interactor,
      SharedStorageUtils sharedStorageUtils, FilesStringProvider filesStringProvider,
      DateUtil dateUtil) {
    return new FilesListViewModel(interactor, sharedStorageUtils, filesStringProvider, dateUtil);
  }
}
