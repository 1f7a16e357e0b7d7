package com.vallelix.viewmodel.delegates.composer;

import com.vallelix.util.FileUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ComposeHeaderImageViewModelDelegate_Imp_Factory implements Factory<ComposeHeaderImageViewModelDelegate.Imp> {
  private final Provider<FileUtils> fileUtilsProvider;

  public ComposeHeaderImageViewModelDelegate_Imp_Factory(Provider<FileUtils> fileUtilsProvider) {
    this.fileUtilsProvider = fileUtilsProvider;
  }

  @Override
  public ComposeHeaderImageViewModelDelegate.Imp get() {
    return newInstance(fileUtilsProvider.get());
  }

  public static ComposeHeaderImageViewModelDelegate_Imp_Factory create(
      Provider<FileUtils> fileUtilsProvider) {
    return new ComposeHeaderImageViewModelDelegate_Imp_Factory(fileUtilsProvider);
  }

  public static ComposeHeaderImageViewModelDelegate.Imp newInstance(FileUtils fileUtils) {
    return new ComposeHeaderImageViewModelDelegate.Imp(fileUtils);
  }
}
